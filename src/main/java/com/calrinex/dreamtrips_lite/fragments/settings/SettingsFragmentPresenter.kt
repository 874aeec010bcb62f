/*
 * Settings presenter that builds its own model when constructed and, in setUpPresenter, stores the
 * context and hands it to that model.
 */
package com.calrinex.dreamtrips_lite.fragments.settings

import android.content.Context

class SettingsFragmentPresenter(private val settingsFragmentFragmentView: SettingsFragmentContract.View) : SettingsFragmentContract.Presenter {

    private var context: Context? = null
    /**
     * Passing this links the model back to this presenter from the start, so no setPresenter call
     * is needed.
     */
    private val settingsFragmentModel = SettingsFragmentModel(this)

    override fun setUpPresenter(context: Context) {
        this.context = context
        settingsFragmentModel.setUpModel(context)
    }

}
