/*
 * Fragment that, as soon as it is created, pops the current back stack entry and then navigates to
 * the initial destination.
 */
package com.renravia.labellevie.ui.fragments

import com.renravia.labellevie.R

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import app.util2.NavExtensions

class StartDestinationFragment : Fragment() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    navigateToStartDestination()
  }

  private fun navigateToStartDestination() {
    val startDestinationId = R.id.initialDestination
    findNavController() // Get NavController
      .popBackStack()
    NavExtensions.navigateTo(this, startDestinationId)
  }
}
