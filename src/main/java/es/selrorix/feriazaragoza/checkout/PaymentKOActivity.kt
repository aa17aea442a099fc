/*
 * Turns a failed-payment deep link into a PaymentKO, passes it as JSON to a freshly started
 * MainActivity, then finishes itself.
 */
package es.selrorix.feriazaragoza.checkout

import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.base.BaseActivity
import es.selrorix.feriazaragoza.scenes.MainActivity
import org.koin.android.ext.android.inject

class PaymentKOActivity : BaseActivity() {

    override fun getScreenNameForAnalytics(): String = "Pago incorrecto"

    private val mGson by inject<Gson>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or non-numeric error_code, such as "abc", becomes -1.
        val code = this.intent.data?.getQueryParameter("error_code")?.toIntOrNull() ?: -1
        val message = this.intent.data?.getQueryParameter("error_message") ?: getString(R.string.unknow_error_with_payment)

        val intent = Intent(applicationContext, MainActivity::class.java)
        // Clearing the task leaves MainActivity as the only activity, so Back cannot return to the
        // payment flow.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

        intent.putExtra("param_payment_ko", mGson.toJson(PaymentKO(code, message)))
        startActivity(intent)
        finish()
    }

}
