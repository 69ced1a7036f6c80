/*
 * Holds two nullable public fields, readable directly through JvmField or through the static
 * companion accessors.
 */
package c.o

class j_2 {
    @JvmField
    var a: i_2.b? = null

    @JvmField
    var b: c_2? = null

    // Always fails with a NullPointerException.
    fun a() {
        throw NullPointerException()
    }

    companion object {
        @JvmStatic
        fun a(instance: j_2): c_2? = instance.b

        @JvmStatic
        fun b(instance: j_2): i_2.b? = instance.a
    }
}
