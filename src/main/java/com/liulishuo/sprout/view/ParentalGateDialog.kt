/*
 * Shows a full-screen multiplication quiz that must be answered correctly before the dialog
 * closes, and reports each attempt to a ParentalGateInterface. show records the start time,
 * onCreate builds the layout and asks the first question, and refreshQuestion fills a GridView
 * with shuffled choices and installs the click handler that scores each pick. A wrong pick turns
 * the cell red, reports the result and asks a new question after 200 ms. In scaled mode, repeated
 * errors also start a TimeCount that locks the grid, with a lockout that grows with the error
 * count. A right pick reports success and dismisses.
 */
package com.liulishuo.sprout.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.sprout.R
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Random

class ParentalGateDialog @JvmOverloads constructor(context: Context) : Dialog(context, R.style.FullScreenDialogStyle)  {

    private var listener: ParentalGateInterface? = null
    /**
     * Read in onCreate, which runs on the first show, so it must be set before show. It is read
     * again on every wrong answer to decide whether to lock the grid.
     */
    private var scaleContent = false//对话框内容是否需要缩小，答错多次后是否需要倒计时

    fun setParentalGateInterface(parentalGateInterface: ParentalGateInterface) {
        this.listener = parentalGateInterface
    }
    fun setScaleContent(scaleContent: Boolean) {
        this.scaleContent = scaleContent
    }

    override fun show() {
        // Set before super.show so the flag is in place when the window is added.
        window!!.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        super.show()
        // The listener must be set before show, or this throws.
        listener!!.onShow()
        // Only set here, so answerTime covers every question since the dialog appeared, not just
        // the current one.
        startTime = System.currentTimeMillis()
    }

    private var resultCode = 0
    private var answerTime: Long = 0
    /**
     * Grows across refreshed questions and is never reset for the life of this instance, so
     * lockouts keep escalating.
     */
    private var errorCount = 0
    private var startTime: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_parental_gate)
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER
        window!!.attributes = params
        window!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent_78)))
        setCanceledOnTouchOutside(false)
        // Scaling and the description are applied only here, when the dialog is first created.
        if (scaleContent) {
            findViewById<RelativeLayout>(R.id.rl_content).scaleX = 0.9f
            findViewById<RelativeLayout>(R.id.rl_content).scaleY = 0.9f
            if (invalidDescription.isNotEmpty()) {
                findViewById<TextView>(R.id.iv_invalid_description).visibility = View.VISIBLE
                findViewById<TextView>(R.id.iv_invalid_description).text = invalidDescription
            }
        }
        findViewById<ImageView>(R.id.iv_close_dialog).setOnClickListener { view ->
            dismiss()
            listener!!.onCancel()
            HookActionEvent.onViewClick(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        refreshQuestion()
    }

    private var invalidDescription = ""

    fun setInvalidDescription(invalidDescription: String) {
        this.invalidDescription = invalidDescription
    }

    fun refreshQuestion() {
        // Split on commas with trailing empties dropped; the string needs at least ten entries
        // because indices reach 9.
        val nums = context.getString(R.string.ten_chinese_num).split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val random = Random()
        val frist = random.nextInt(10)
        findViewById<TextView>(R.id.tv_num1).text = nums[frist]
        val second = random.nextInt(10)
        findViewById<TextView>(R.id.tv_num2).text = nums[second]
        // Each index is offset by one, so the product lies in 1..100; for example, indices 2 and 6
        // give 3 × 7 = 21.
        val correctAnswer = (frist + 1) * (second + 1)
        val randoms = HashSet<Int>()
        randoms.add(correctAnswer)
        // Makes at most 20 draws from 0..99 and stops at six distinct values; repeats and the
        // correct answer itself are skipped, so the grid can show fewer than six choices.
        for (i in 0..19) {
            val ss = random.nextInt(100)
            if (!randoms.contains(ss)) {
                randoms.add(ss)
            }
            if (randoms.size == 6) {
                break
            }
        }
        val answers = ArrayList(randoms)
        // Shuffled so the correct answer's cell is not fixed by HashSet iteration order.
        answers.shuffle()
        // Each refresh replaces both the adapter and the listener; the new listener captures this
        // question's answers and correctAnswer.
        findViewById<GridView>(R.id.gv_answer).adapter = ParentalGateAnswerAdapter(context, answers)
        findViewById<GridView>(R.id.gv_answer).setOnItemClickListener(object :AdapterView.OnItemClickListener{
            @SensorsDataInstrumented
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                answerTime = System.currentTimeMillis() - startTime
                val integer = answers[position]
                if (integer != correctAnswer) {
                    resultCode = 0
                    errorCount++
                    val answerView = view.findViewById<TextView>(R.id.tv_item_answer)
                    answerView.background = context.resources.getDrawable(R.drawable.bg_red_14corner)
                    listener!!.onResult(resultCode, errorCount, answerTime)
                    // The 200 ms delay keeps the red cell visible before the grid is rebuilt.
                    Handler().postDelayed({ refreshQuestion() }, 200)
                    if (scaleContent) {
                        createTimer(errorCount)
                    }
                } else {
                    resultCode = 1
                    listener!!.onResult(resultCode, errorCount, answerTime)
                    dismiss()
                }
                HookActionEvent.onItemClick(parent, view, position, id)
                SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            }
        })
    }

    private var timeCount: TimeCount? = null

    /**
     * There is no lockout after the first error; the 2nd, 3rd and 4th errors lock for 11 s, 16 s
     * and 31 s, and every error from the 5th on locks for 61 s.
     */
    private fun createTimer(errorCount: Int) {
        if (errorCount == 2) {
            timeCount = TimeCount(11000, 1000)
            startTimer()
        } else if (errorCount == 3) {
            timeCount = TimeCount(16000, 1000)
            startTimer()
        } else if (errorCount == 4) {
            timeCount = TimeCount(31000, 1000)
            startTimer()
        } else if (errorCount >= 5) {
            timeCount = TimeCount(61000, 1000)
            startTimer()
        }
    }

    private fun startTimer() {
        timeCount?.start()
        // Taps are ignored until TimeCount.onFinish enables the grid again.
        findViewById<GridView>(R.id.gv_answer).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_time_count).visibility = View.VISIBLE
        findViewById<TextView>(R.id.iv_invalid_description).visibility = View.GONE
    }

    interface ParentalGateInterface {
        /**
         * 展示
         */
        fun onShow()

        /**
         * 得到答案结果
         *
         * @param result  1：正确结果  0：错误结果
         * @param counts  答题错误次数
         * @param seconds 答题时间-毫秒
         */
        fun onResult(result: Int, counts: Int, seconds: Long)

        /**
         * 关闭
         */
        fun onCancel()
    }

    override fun dismiss() {
        // Cancels a pending countdown so its callbacks do not touch the views after the dialog
        // closes.
        if (timeCount != null) {
            timeCount!!.cancel()
        }
        super.dismiss()
    }

    inner class TimeCount internal constructor(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            findViewById<GridView>(R.id.gv_answer).isEnabled = true
            findViewById<LinearLayout>(R.id.ll_time_count).visibility = View.GONE
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down; for example, 15400 ms left shows as "15s" inside the
            // per_second format.
            findViewById<TextView>(R.id.tv_time_count).text = context.getString(R.string.per_second, (millisUntilFinished / 1000).toString() + "s")
        }
    }
}
