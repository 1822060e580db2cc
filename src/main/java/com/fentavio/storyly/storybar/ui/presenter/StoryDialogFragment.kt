/*
 * Shows the story player (StoryPresenterDialog) as a DialogFragment when the host is a
 * FragmentActivity; onShow runs once the dialog is on screen, onDismiss when it goes.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import java.lang.ref.WeakReference

internal class StoryDialogFragment : DialogFragment() {

    var presenterReference: WeakReference<StoryPresenterDialog?> = WeakReference(null)
    var contentViewReference: WeakReference<View?> = WeakReference(null)
    var onShow: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A fragment restored without its player (process recreated) has nothing to show.
        return presenterReference.get() ?: super.onCreateDialog(savedInstanceState).also { dismissAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        onShow?.invoke()
        onShow = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
        onDismiss = null
    }
}
