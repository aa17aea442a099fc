/*
 * Compares a required role with the user role saved in the extranet preferences and returns a
 * RoleRestrictionResult, adding a localized message on a mismatch.
 */
package es.selrorix.feriazaragoza.role

import android.content.Context

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager

class RoleChecker(
    private val mContext: Context,
    private val mExtranetPrefsManager: ExtranetPrefsManager
) {
    // Methods
    fun checkRole(requiredRole: String): RoleRestrictionResult {
        // Get the registered user role
        val userRole = mExtranetPrefsManager.getString(ExtranetPrefsManager.Keys.ExtranetUserRole)

        // Check if the required role is equal to the user role
        if (requiredRole != userRole) {
            // A role other than visitor or exhibitor, such as "admin", falls back to "otros
            // usuarios" in the message.
            return RoleRestrictionResult(
                false,
                requiredRole,
                mContext.getString(
                    R.string.screen_only_available_for_role_formatted,
                    when(requiredRole) {
                        "visitor"    -> "visitantes"
                        "exhibitor"  -> "expositores"
                        else         -> "otros usuarios"
                    }
                )
            )
        }

        // A match sets only the flag, leaving role and message null.
        return RoleRestrictionResult(true)
    }
}
