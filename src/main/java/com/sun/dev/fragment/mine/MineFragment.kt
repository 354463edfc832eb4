/*
 * Shows the Mine tab by binding the activity-scoped MineViewModel to the layout and wiring each
 * row's click. VIP opens the pay screen, feedback and contact-us both open FeedbackDialog with the
 * view model, and share sends a plain-text chooser. The two agreement rows open
 * TitleWithContentActivity with a page URL, the update row calls checkUpdate, and close-account
 * shows BottomDialog. The account number is read again on every resume.
 */
package com.sun.dev.fragment.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.sun.dev.R
import com.sun.dev.activity.MainActivity
import com.sun.dev.activity.TitleWithContentActivity
import com.sun.dev.activity.pay.ZfbPayActivity
import com.sun.dev.base.BaseMVVMFragment
import com.sun.dev.databinding.FragmentMainMineBinding
import com.sun.dev.dialog.BottomDialog
import com.sun.dev.dialog.FeedbackDialog

/** The Mine tab: account, VIP centre, feedback, agreements, update check, logout and close account. */
class MineFragment : BaseMVVMFragment<FragmentMainMineBinding, MineViewModel>() {

    override fun initContentViewID() = R.layout.fragment_main_mine

    // The activity's MineViewModel (MainActivity creates it with the same factory).
    override fun initViewModel(): MineViewModel = ViewModelProviders.of(
        requireActivity(), MineVMFactory(MineRepository(), requireActivity() as MainActivity)
    ).get(MineViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView.vm = viewModel
        bindView.vipCenter.setOnClickListener { startActivity(Intent(requireContext(), ZfbPayActivity::class.java)) }
        // Dialogs go through childFragmentManager, so they belong to this fragment rather than to
        // the activity.
        bindView.mineFeedback.setOnClickListener { FeedbackDialog(requireActivity(), viewModel).show(childFragmentManager, "feedback") }
        bindView.mineContactUs.setOnClickListener { FeedbackDialog(requireActivity(), viewModel).show(childFragmentManager, "feedback") }
        bindView.mineShareFriends.setOnClickListener {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.mine_share_text))
            startActivity(Intent.createChooser(send, getString(R.string.mine_share_friends)))
        }
        // The second argument differs per page: 1 for the user agreement and 2 for the privacy
        // policy.
        bindView.mineUserAgreement.setOnClickListener { TitleWithContentActivity.start(requireActivity(), 1, USER_URL) }
        bindView.minePrivacyPolicy.setOnClickListener { TitleWithContentActivity.start(requireActivity(), 2, PRIVACY_URL) }
        bindView.mineZn.setOnClickListener { viewModel.checkUpdate() }
        bindView.mineMediaCloseAccount.setOnClickListener {
            // BottomDialog is built with 1 here, while the logout row in MineViewModel builds it
            // with 0.
            BottomDialog(1, viewModel).show(childFragmentManager, "close_account")
        }
    }

    override fun onResume() {
        super.onResume()
        // The number is read again on each resume, so the text follows whatever account is
        // currently saved.
        bindView.tvNumber.text = viewModel.getAccount()
    }

    companion object {
        const val USER_URL = "http://www.legal-pages.example/legal/user.html"
        const val PRIVACY_URL = "http://www.legal-pages.example/legal/privacy.html"
    }
}
