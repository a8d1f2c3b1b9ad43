/*
 * Creates every ViewModel the provider asks for by passing the requested Java class to
 * SlotSettings.createViewModel, ignoring the creation extras.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.reflect.KClass

object ViewModelFactory : ViewModelProvider.Factory{
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return SlotSettings.createViewModel(modelClass.java)
    }
}
