@file:JvmName("a")

package c.t.x

import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView

fun BottomNavigationView.setupWithNavController(navController: NavController) {

    // Selecting a menu item navigates to the destination whose id matches it.
    NavigationUI.setupWithNavController(this, navController)

}
