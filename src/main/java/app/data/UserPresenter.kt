/*
 * Passes user account operations straight to the database helper: listing, saving, deleting, and
 * lookups by name, card, and name with password.
 */
package app.data

import app.base.BasePresenterImpl
import app.db.RealmDbHelper
import app.prefs.PrefsHelper
import javax.inject.Inject
import vi.com.quanji.model.bean.UserBean

class UserPresenter @Inject
constructor(private val prefHelper: PrefsHelper, private val dbHelper: RealmDbHelper) : BasePresenterImpl<Any>() {

    val users: List<UserBean>
        get() = dbHelper.allUsers

    fun saveUser(user: UserBean?) {
        dbHelper.saveUser(user)
    }

    fun deleteUser(userName: String?) {
        dbHelper.deleteUser(userName)
    }

    fun isNameExists(userName: String?): Boolean {
        return dbHelper.hasUserName(userName)
    }

    fun findUserByCard(cardNum: String?): UserBean? {
        return dbHelper.getUserByCard(cardNum)
    }

    // The name and password matching is done entirely inside getUserByLogin. This method adds no
    // checks of its own.
    fun loginWithNamePassword(userName: String?, pwd: String?): UserBean? {
        return dbHelper.getUserByLogin(userName, pwd)
    }

    fun isCardExists(userCard: String?): Boolean {
        return dbHelper.hasUserCard(userCard)
    }

}
