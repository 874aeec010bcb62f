/*
 * Declares the settings screen's view, presenter and model roles on top of the shared MVP base
 * interfaces, adding no members of their own.
 */
package com.calrinex.dreamtrips_lite.fragments.settings

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView

interface SettingsFragmentContract {

    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter

    interface Model : BaseModel<Presenter>
}
