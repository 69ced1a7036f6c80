/*
 * An abstract class holding only a nested enum without constants.
 */
package c.o

abstract class i_2 {
    enum class b
}
