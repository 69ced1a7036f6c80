/*
 * Wraps one app-private SharedPreferences file for reading and writing string, int and boolean
 * values by key. Each setter opens its own editor, writes one value and commits synchronously, so
 * the value is stored before the call returns.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

class PreferenceStore(private val context: Context?) {

    private val prefsName = "kotlincodes"
    private val sharedPref: SharedPreferences = context!!.getSharedPreferences(prefsName, Context.MODE_PRIVATE)


    fun setString(KEY_NAME: String, text: String){
        val editor = sharedPref.edit()
        editor.putString(KEY_NAME, text)
        editor.commit()
    }

    fun getString(KEY_NAME: String):String?{
        // Returns "FILTER_ALL" when the key has no stored string.
        return sharedPref.getString(KEY_NAME, "FILTER_ALL")
    }

    fun getInt(KEY_NAME: String):Int{

        // A missing key yields 0 here and false in getBoolean.
        return sharedPref.getInt(KEY_NAME, 0)
    }

    fun setInt(KEY_NAME: String, value: Int){
        val editor = sharedPref.edit()
        editor.putInt(KEY_NAME, value)
        editor.commit()
    }

    fun setBoolean(KEY_NAME: String, value: Boolean){
        val editor = sharedPref.edit()
        editor.putBoolean(KEY_NAME, value)
        editor.commit()
    }

    fun getBoolean(KEY_NAME: String):Boolean{

        return sharedPref.getBoolean(KEY_NAME, false)
    }




}
