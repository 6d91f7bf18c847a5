/*
 * Configures the hosting modal activity's action bar on every page change, showing a title fixed
 * to the my_list string with up and home affordances, and makes the navigation icon track a back
 * press and then finish the activity.
 */
package com.veltavo.tve.presentation.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.common.getActivity
import com.veltavo.luna.presentation.BaseLunaModalActivity
import com.veltavo.luna.presentation.LunaView
import com.veltavo.luna.templateengine.Navigation
import com.veltavo.tve.eventmanager.screeneventtriggers.PlayerBackEventTrigger
import com.veltavo.idsgo.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ModalActivityTitleToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LunaView(context, attrs, defStyleAttr), KoinComponent {
    private val backPressClickEvent: PlayerBackEventTrigger by inject()

    override fun onPageChanged2(navigation: Navigation?, targetPage: String, view: RecyclerView?) {
        super.onPageChanged2(navigation, targetPage, view)
        configureActionBar()
    }

    fun configureActionBar() {
        // When the activity is not a BaseLunaModalActivity or has no support action bar, the
        // receiver is null and every setter is skipped, but the click listener below is still
        // installed.
        with((getActivity() as? BaseLunaModalActivity)?.supportActionBar) {
            this?.setDisplayShowTitleEnabled(true)
            this?.setDisplayHomeAsUpEnabled(true)
            this?.setDisplayShowHomeEnabled(true)
            this?.setTitle(R.string.my_list)
        }
        setNavigationOnClickListener {
            backPressClickEvent.trackBackPress()
            getActivity()?.finish()
        }
    }
}
