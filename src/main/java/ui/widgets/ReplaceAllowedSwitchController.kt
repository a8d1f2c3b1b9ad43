package ui.widgets

import app.account.AccountViewModel
import android.widget.CompoundButton
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.R
import timber.log.Timber

/**
 * Pilote le Switch / SwitchMaterial qui permet d'autoriser le remplacement de produits.
 *
 * ✅ Lit l'état initial depuis Member.isReplaceAllowed (source de vérité).
 * ✅ Observe AccountViewModel pour refléter loading / error.
 */
class ReplaceAllowedSwitchController(
    private val toggle       : CompoundButton?,
    authViewModel            : AccountViewModel,
    lifecycleOwner    : LifecycleOwner, // Pass from caller
) {

    /**
     * Set just before a programmatic toggle() so the listener ignores that one change instead of
     * sending it to the view model.
     */
    private var suppressToggle = false

    // ── Init ───────────────────────────────────────────────────
    init {
        Timber.d("=====> MeIsReplaceAllowedSwitchFeature: init() toggle=$toggle")

        // ✅ Lecture directe depuis Member — source de vérité
        toggle?.isChecked =
            MemberRepository.currentMember()?.isReplaceAllowed ?: false

        // ── Observe AccountViewModel ───────────────────────
        authViewModel.observeMeState().observe(lifecycleOwner) { state ->
            Timber.d("=====> MeIsReplaceAllowedSwitchFeature: ${state.isLoading}, ${state.error}")

            // The switch stays disabled while the state reports loading.
            toggle?.isEnabled = !state.isLoading

            // En cas d'erreur → remettre le switch à l'état précédent
            state.error?.let {
                Timber.e("=====> MeIsReplaceAllowedSwitchFeature: $it")
                toggle?.context?.let { ctx ->
                    Toast.makeText(
                        ctx,
                        R.string.h_have_error,
                        Toast.LENGTH_LONG,
                    ).show()
                }
                // Must come before toggle(), which fires the checked-change listener right away;
                // the listener then clears the flag.
                suppressToggle = true
                toggle?.toggle()
            }
        }

        // ── Listener sur le switch ─────────────────────────
        toggle?.setOnCheckedChangeListener { _, isChecked ->
            Timber.d("=====> MeIsReplaceAllowedSwitchFeature: $isChecked")

            // The initial isChecked is set before this listener is attached, so it never triggers
            // an update.
            if (suppressToggle) {
                suppressToggle = false
                return@setOnCheckedChangeListener
            }

            // Each user change is sent to the view model; an error state flips the switch back
            // once.
            authViewModel.updateMeIsReplaceAllowed(isChecked)
        }
    }
}
