/*
 * Hosts the player's content in a DialogFragment when the Activity is a FragmentActivity, so the
 * player survives with the fragment manager; onShow and onDismiss report back to the widget.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import java.lang.ref.WeakReference

internal class StoryDialogFragment : DialogFragment() {
    var presenterReference: WeakReference<StoryPresenterDialog?>? = null
    var contentViewReference: WeakReference<View?>? = null
    var onShow: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val presenter = presenterReference?.get() ?: return super.onCreateDialog(savedInstanceState)
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        contentViewReference?.get()?.let { content ->
            (content.parent as? ViewGroup)?.removeView(content)
            dialog.setContentView(content)
        }
        dialog.window?.attributes = presenter.window?.attributes
        dialog.setOnShowListener { onShow?.invoke() }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }
}
