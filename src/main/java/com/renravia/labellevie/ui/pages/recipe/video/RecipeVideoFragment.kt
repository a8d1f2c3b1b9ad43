/*
 * Plays a recipe video over an overlay with close, recipe and favourite buttons, using ids and
 * flags passed in navigation arguments. onViewCreated first builds and starts the player for
 * navArgs.videoId, then copies the recipe id, name and favourite flag into a local Recipe, then
 * wires the buttons that read that Recipe. The player is paused and resumed with the fragment and
 * released when its view is destroyed. Favourite changes go through the RecipeActions view model,
 * whose result sets the button's enabled state and either updates the icon or shows an error
 * toast.
 */
package com.renravia.labellevie.ui.pages.recipe.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.domain.entities.recipe.emptyRecipe
import com.renravia.labellevie.ui.fragments.BaseFragment3
import app.databinding.PlayerOverlayBinding
import navargs.CategoryRepository
import com.renravia.labellevie.R
import timber.log.Timber
import videomodels.EventType2
import videomodels.VideoRequest
import videoplayer.VideoPlayerFactory as PlayerFactory
import videoplayer.VideoPlayer
import app.recipe.ui.RecipeActions

class RecipeVideoFragment : BaseFragment3<PlayerOverlayBinding>() {

    private val navArgs: CategoryRepository by navArgs()
    private var player: VideoPlayer? = null

    /**
     * Starts empty and is filled in place by loadRecipeFromArgs; the button handlers capture this
     * same instance.
     */
    private val recipe: Recipe = emptyRecipe()

    private val viewModel: RecipeActions by viewModels()

    private fun setupPlayer() {

        val playerListener = object : VideoPlayer.Listener {
            override fun onPlayerReady() {
                Timber.i("Player is ready")
            }

            override fun onError(error: Exception) {
                Timber.e(error, "An error happened")
            }
        }

        val config = VideoRequest(id = navArgs.videoId, eventType = EventType2.VOD)

        val playerView = binding.videoPlayer

        // autoPlay is requested here, and play is also called explicitly below; subtitles and
        // controls are turned off on the player view.
        player = PlayerFactory.create(
            context = requireContext(),
            videoRequest = config,
            autoPlay = true,
            listener = playerListener,
            playerView = playerView
        )

        binding.videoPlayer.setShowSubtitles(false)
        binding.videoPlayer.setShowControls(false)

        player?.play()
    }

    private fun loadRecipeFromArgs() {
        recipe.id = navArgs.recipeId
        recipe.isFavorite = navArgs.isFavorite
        recipe.name = navArgs.recipeName
    }

    private fun setupActions() {
        binding.closeButton.setOnClickListener {
            onBackPressed()
        }
        binding.muteButton.setOnClickListener {
            viewModel.showRecipe(requireContext(), recipe)
        }
        // The favourite button is shown only when MemberRepository reports a member, so only
        // members can toggle it.
        binding.fullscreenButton.visibility = if (MemberRepository.hasMember()) View.VISIBLE else View.GONE
        binding.fullscreenButton.setOnClickListener {
            toggleFavorite(recipe)
        }
    }

    private fun showLoadError() {

        Toast.makeText(requireContext(), R.string.favorite_update_error, Toast.LENGTH_SHORT).show()
    }

    private fun toggleFavorite(recipe: Recipe) {
        // Each emission disables the button while loading, which blocks repeated taps. Once
        // loading ends, success redraws the icon from recipe.isFavorite and any other result shows
        // the error toast.
        viewModel.toggleFavorite(this, recipe).observe(viewLifecycleOwner) { result ->
            binding.fullscreenButton.isEnabled = !result.isLoading
            if (result.isLoading) return@observe

            if (result.isSuccess) {
                updateFavoriteIcon(recipe)
            } else {
                showLoadError()
            }
        }
    }

    private fun updateFavoriteIcon(recipe: Recipe) {
        binding.fullscreenButton.setImageResource(
            if (recipe.isFavorite) R.drawable.ic_favorite_filled else R.drawable.ic_favorite_empty
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = PlayerOverlayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        // Before setupPlayer runs, player is null and these calls do nothing.
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.play()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPlayer()
        loadRecipeFromArgs()
        setupActions()
    }
}
