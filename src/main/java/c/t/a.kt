@file:JvmName("a")

package c.t

import android.app.Activity
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.Navigation

/**
 * Throws instead of returning null when the view or its NavController is absent.
 */
fun Activity.findNavController(@IdRes viewId: Int): NavController =

        Navigation.findNavController(this, viewId)
