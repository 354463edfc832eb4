/*
 * Handles the server reply to saving a result shown in a SentenceCommonResultDialog. If the
 * captured result bean carries code 301, it posts a ResultErrorEvent and ignores the reply.
 * Otherwise a 200 reply posts SaveEvent(3), toasts the message or a default, and dismisses the
 * dialog. Other codes only toast, and the dialog stays open.
 */
package com.sun.dev.fragment.colloquial

import com.sun.dev.dialog.SentenceCommonResultDialog
import com.sun.dev.entity.BaseBean
import com.sun.dev.entity.CommonResultBean
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.event.SaveEvent
import com.sun.dev.util.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

internal class ContentAnalysisObserver(
    private val fragment: ColloquialFragment,
    private val bean: CommonResultBean,
    private val sentenceCommonResultDialog: SentenceCommonResultDialog
) :
    Observer<BaseBean> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: BaseBean) {
        // The test reads bean, fixed at construction, not the reply t, so a 301 bean posts the
        // error event whatever the reply says.
        if (bean.code == 301) {
            EventBus.getDefault().post(ResultErrorEvent(bean.msg.toString(), fragment.requireContext()))
        } else {
            if (t.code == 200) {
                EventBus.getDefault().post(SaveEvent(3))
                ToastUtils.show(
                    fragment.requireContext(),
                    t.msg ?: "保存成功"
                )
                sentenceCommonResultDialog.dismiss()
            } else {
                ToastUtils.show(
                    fragment.requireContext(),
                    t.msg ?: "保存失败"
                )
            }
        }
    }

    /**
     * requireContext throws if the fragment has been detached by the time the error arrives.
     */
    override fun onError(e: Throwable) {
        ToastUtils.show(fragment.requireContext(), "网络连接失败，请稍后重试")
    }

    override fun onComplete() {}
}
