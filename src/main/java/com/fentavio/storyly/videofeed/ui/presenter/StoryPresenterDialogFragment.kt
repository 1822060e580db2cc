/*
 * Hosts an already-built ThemedDialog and content view inside a DialogFragment. Both are reached
 * through weak references that the caller sets before the fragment is shown, and they are cleared
 * when the view is destroyed. A fragment created without dialogRef dismisses itself in onCreate.
 * The start and dismiss callbacks run before the framework's own handling.
 */
package com.fentavio.storyly.videofeed.ui.presenter

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.ui.PlayModeUpdater
import com.fentavio.storyly.videofeed.ui.ResetAction
import com.fentavio.storyly.videofeed.ui.core.ThemedDialog
import java.lang.ref.WeakReference

internal class StoryPresenterDialogFragment : DialogFragment() {

    var dialogRef: WeakReference<ThemedDialog>? = null
    var contentViewRef: WeakReference<View>? = null

    var onDismissCallback: ResetAction? = null
    var onStartCallback: PlayModeUpdater? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (dialogRef == null) {
            dismiss()
        }
    }

    /**
     * Returns the caller's dialog instead of building one; it falls back to the default dialog if the
     * reference is unset or already collected.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        dialogRef?.get() ?: super.onCreateDialog(savedInstanceState)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog gets an empty layout, and the held content view is returned as the fragment's
        // view.
        dialogRef?.get()?.setContentView(R.layout.st_empty_dialog)
        return contentViewRef?.get()
    }

    /**
     * Dropping both references lets the dialog and view be collected after the fragment's view is
     * gone.
     */
    override fun onDestroyView() {
        dialogRef = null
        contentViewRef = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        onDismissCallback?.invoke()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        onStartCallback?.invoke()
        super.onStart()
    }
}
