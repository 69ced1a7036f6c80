/*
 * Declares an interface that has no members of its own.
 */
package c.o

interface c_2
