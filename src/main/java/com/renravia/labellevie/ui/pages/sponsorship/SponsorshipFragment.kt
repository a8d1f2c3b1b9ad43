package com.renravia.labellevie.ui.pages.sponsorship

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.databinding.OnboardingScreenBinding
import app.resources.NavigationActions
import com.renravia.labellevie.R
import app.util2.TextSpanStyler
import app.util2.navigateToDirections
import alert.dialog.ToolbarMode
import ui.widgets.ShareButtonHelper
import referral.GodsonAdapter
import referral.SponsorshipPagerAdapter
import referral.SponsorshipViewModel
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Member as Godson
import com.renravia.labellevie.domain.entities.SponsorshipItem
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.components.LinkButton
import com.renravia.labellevie.ui.components.NavigationButton
import com.renravia.labellevie.ui.fragments.BaseFragment3
import me.relex.circleindicator.CircleIndicator3

/**
 * Écran parrainage : gère l'affichage du contenu, la liste des filleuls, le partage et la navigation.
 */
class SponsorshipFragment : BaseFragment3<SponsorshipFragment.SponsorshipBinding>() {

    /**
     * Vues de l'écran de parrainage.
     */
    class SponsorshipBinding(private val binding: OnboardingScreenBinding) : ViewBinding {
        override fun getRoot(): View = binding.root

        /**
         * The only non-null view here, so the layout must contain R.id.mainButton or building the
         * binding fails; the other views are optional and their setup is skipped when absent.
         */
        val button: Button = getRoot().findViewById(R.id.mainButton)
        private val layout: LinearLayoutCompat? = getRoot().findViewById(R.id.layout)

        private val titleText: TextView? = getRoot().findViewById(R.id.titleText)
        private val subtitleText: TextView? = getRoot().findViewById(R.id.subtitleText)
        val offerText: TextView? = getRoot().findViewById(R.id.message)
        val receiveText: TextView? = getRoot().findViewById(R.id.messageDetail)
        private val linkText: TextView? = getRoot().findViewById(R.id.linkText)
        val actionButton: Button? = getRoot().findViewById(R.id.actionButton)
        val helpText: TextView? = getRoot().findViewById(R.id.footnote)
        private val footerText: TextView? = getRoot().findViewById(R.id.footerText)
        val indicator: CircleIndicator3? = getRoot().findViewById(R.id.pageIndicator)
        val closeButton: ImageButton? = getRoot().findViewById(R.id.closeButton)
        val linkButton: LinkButton? = getRoot().findViewById(R.id.linkButton)
        val navigationButton: NavigationButton? = getRoot().findViewById(R.id.navigationButton)
        val recyclerView: RecyclerView? = getRoot().findViewById(R.id.recyclerView)
        val pager: ViewPager2? = getRoot().findViewById(R.id.viewPager)
    }

    // ViewModel propre à ce fragment
    private val viewModel: SponsorshipViewModel by viewModels()
    /**
     * Read once when the fragment is built, so later config changes are not shown; a missing
     * sponsor config gives "0".
     */
    private val godsonCount = (ConfigRepository.sponsor?.godson ?: 0).toString()
    /**
     * Same rule as godsonCount: fixed at construction, "0" when no sponsor config exists.
     */
    private val godparentCount = (ConfigRepository.sponsor?.godparent ?: 0).toString()

    /**
     * Renvoie l'identifiant de ressource tel quel.
     */
    private fun resolveResId(resId: Int): Int {
        return resId
    }

    // ------- Initialisation UI -------

    /**
     * Initialise l'interface graphique après la création de la vue.
     */
    private fun setupViews() {
        binding.closeButton?.let { ShareButtonHelper(it, requireActivity()) }
        binding.navigationButton?.setOnClickListener { toggleGodsons(this, it) }

        val godson = godsonCount
        var text=getString(R.string.sponsorship_description, godson)
        val amount = ConfigRepository.godsonFirstOrderAmount
        // A zero or negative amount keeps the shorter description; for example, 20 picks the
        // variant that mentions 20.
        if (amount > 0) {
            text = getString(R.string.sponsorship_description_with_amount, godson, amount.toString())
        }

        // Configuration des pages du slider de parrainage.
        val items = listOf(
            SponsorshipItem(resolveResId(R.drawable.sponsorship_intro), getString(R.string.sponsorship_offer_title)),
            SponsorshipItem(resolveResId(R.drawable.sponsorship_godson), text),
            SponsorshipItem(resolveResId(R.drawable.sponsorship_godparent), getString(R.string.sponsorship_receive_title, godparentCount)),
        )
        binding.pager?.adapter = SponsorshipPagerAdapter(requireContext(), items)
        // The indicator builds its dots from the pager's adapter, so the adapter has to be set
        // first.
        binding.indicator?.setViewPager(binding.pager)

        // Boutons et textes.
        binding.linkButton?.setOnClickListener {
            openSponsorshipPage( this, it)
        }
        // For example, a godson value of 10 shows "OFFREZ 10€,".
        binding.offerText?.text = "OFFREZ ${godsonCount}€,"
        binding.receiveText?.text = "RECEVEZ ${godparentCount}€"
        binding.button.setOnClickListener {
            shareReferralLink( this, it)
        }

        binding.actionButton?.setOnClickListener {
            openSupportScreen( this, it)
        }

        // Mise en forme du texte d'aide.
        binding.helpText?.let {
            TextSpanStyler.styleTextViewWithFont(
                it,
                R.string.sponsorship_help_text,
                arrayOf(R.string.courrier_bold, R.string.open_sans, R.string.sponsorship_help_highlight)
            )
        }
    }

    // ------- Filleuls -------

    /**
     * Affiche ou masque la liste des filleuls et met à jour l'icône.
     */
    private fun toggleGodsons(fragment: SponsorshipFragment, view: View) {
        // A missing list counts as hidden, so the first tap tries to show it.
        val isVisible = binding.recyclerView?.isVisible ?: false
        binding.recyclerView?.isVisible = !isVisible
        // The icon follows the state before the toggle: 1 after hiding the list, 3 after showing
        // it.
        binding.navigationButton?.setEndIconOrientation(if (isVisible) 1 else 3)
    }

    /**
     * Ouvre la page web du parrainage.
     */
    private fun openSponsorshipPage(fragment: SponsorshipFragment, view: View) {

        val urlIntent = SponsorshipLinks.buildUrlIntent("https://shop.example/fr/referral.html")
        fragment.navigateToDirections(urlIntent)
    }

    /**
     * Partage le lien de parrainage, ou redirige vers la connexion si aucun membre n'est connecté.
     */
    private fun shareReferralLink( fragment: SponsorshipFragment, view: View) {
        // Without a member there is no referral link, so a toast is shown and the user goes to
        // login instead of sharing.
        if (!MemberRepository.hasMember()) {
            Toast.makeText(fragment.activity?.applicationContext, R.string.sponsorship_connection_required, Toast.LENGTH_SHORT).show()
            val loginAction = NavigationActions.loginRoute(false, null)
            fragment.navigateToDirections(loginAction)
        } else {
            // hasMember was checked just above; a null member here would throw.
            val member = MemberRepository.getMember()!!
            try {
                AppDialogs.shareText(fragment.requireContext(), fragment.getString(R.string.sponsorship_share_title),
                    fragment.getString(R.string.sponsorship_share_message,
                        fragment.getString(R.string.info_placeOfSale).trim(),
                        if(ConfigRepository.godsonFirstOrderAmount > 0)
                            " (${ConfigRepository.godsonFirstOrderAmount} € minimum)" else "",
                        member.buildReferralLink()))
            } catch (e: Exception) {
                // A sharing failure is only printed; the user gets no message.
                e.printStackTrace()
            }
        }
    }

    /**
     * Affiche la fenêtre d'information.
     */
    private fun openSupportScreen( fragment: SponsorshipFragment, view: View) {
        AppDialogs.showInfoPopup(fragment.requireContext())
    }

    /**
     * Observe la liste des filleuls et lance son chargement.
     */
    private fun observeGodsons(){
        // Tied to the view lifecycle so updates stop once the view is destroyed; a null list is
        // shown as empty.
        viewModel.godsons.observe(viewLifecycleOwner) { godsons ->
            showGodsons(godsons ?: emptyList())
        }
        // Started after the observer is registered so the result is not missed.
        viewModel.fetchGodsons()
    }

    /**
     * Indique si le nombre de filleuls doit être inclus dans le titre.
     */
    private fun showGodsonCount(): Boolean = true

    /**
     * Met à jour la liste des filleuls dans le RecyclerView.
     */
    private fun showGodsons(godsons: List<Godson>) {
        if (showGodsonCount()) {
            // For example, three godsons show "Mes filleuls (3)".
            binding.navigationButton?.setText("Mes filleuls (${godsons.size})")
        } else {
            binding.navigationButton?.setText("Mes filleuls")
        }
        // A new adapter is built on each update of the list.
        binding.recyclerView?.adapter = GodsonAdapter(godsons)
        binding.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
    }

    // ------- Cycle de vie Fragment -------

    /**
     * Crée la vue.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val bind = OnboardingScreenBinding.inflate(this.layoutInflater, container, false)
        val binding = SponsorshipBinding(bind) // Pour lier l'interface graphique avec le contrôleur
        // Must run before returning, because onViewCreated reads binding through setupViews.
        _binding = binding
        return binding.root
    }

    /**
     * Actions automatiques après la création de la vue.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        // Runs after setupViews; the godson count then replaces the navigation button text.
        observeGodsons()
    }

    /**
     * Configure la toolbar.
     */
    override fun setupToolbar() {
        val mode = ToolbarMode.TOOLBAR_BACK
        setActivityToolbar(mode)

        val supportActionBar = requireAppCompatActivity().getSupportActionBar()
        // The action bar can be absent, in which case no title or up arrow is set.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setTitle(R.string.sponsorship_title)
        }
    }
}
