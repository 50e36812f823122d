/*
 * Runs an Alipay payment in two stages. requestOrder asks the backend for an order string and
 * stores it in the shared orderInfo field, then startPay hands that string to the Alipay SDK's
 * PayTask on an IO thread and reports the outcome on the main thread through the PayCallback.
 * Instances come from from(context) and are configured with chained setters, so setCallback and
 * setShowPayUi must run before the order response arrives to take effect. Two private helpers
 * build and sign order parameters locally through OrderUtil.
 */
package com.altato.jinniunote.pay;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.util.ToastUtil;
import com.altato.jinniunote.json.AliOrderJson;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.netbody.AliorderBody;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AlipayManager {
    public static final String PARTNER = "";
    public static final String SELLER = "";
    // rsa2私钥
    public static final String RSA_PRIVATE_KEY = "YOUR_RSA2_PRIVATE_KEY";
    // 支付宝appid
    public static final String APP_ID = "YOUR_ALIPAY_APP_ID";

    /**
     * Passed to onPaySuccess; the status check in handlePayResult compares against the literal
     * string "9000" rather than this constant.
     */
    public static final int SUCCESS_CODE = 9000;
    public static final String NOTIFY_URL = "";

    private static final String TAG = "AlipayManager";
    // 订单
    private String orderInfo;

    FragmentActivity activity;

    private PayCallback callback;

    /**
     * Forwarded as the second argument of payV2 and defaults to true.
     */
    private boolean showPayUi = true;

    private AlipayManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public AlipayManager setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    /**
     * The cast throws ClassCastException for any context that is not a FragmentActivity, such as
     * an application context.
     */
    public static AlipayManager from(Context context) {
        return new AlipayManager((FragmentActivity) context);
    }

    public AlipayManager setShowPayUi(boolean showPayUi) {
        this.showPayUi = showPayUi;
        return this;
    }

    /**
     * 请求订单
     *
     * @param pricePackageId
     */
    public void requestOrder(String pricePackageId) {
        // The request runs on the IO scheduler and is observed on the main thread, so the callback
        // methods below run on the UI thread.
        ApiClient.getApiService()
                .getAliOrderString(new AliorderBody(pricePackageId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<AliOrderJson>>() {
                    @Override
                    public void onSuccess(BaseJson<AliOrderJson> aliOrderJsonBaseJson) {
                        handleOrderResponse(aliOrderJsonBaseJson);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        //支付失败
                        if (callback != null) {
                            callback.onPayFailed();
                        }
                    }

                    //获取到订单信息处理
                    public void handleOrderResponse(BaseJson<AliOrderJson> result) {
                        // Only a non-null response with code 0 starts payment; any other code, for
                        // example 1, reports failure instead.
                        if (result != null && result.getCode() == 0) {
                            // Replaces any value set earlier through setOrderInfo, so the server's
                            // string is what gets paid.
                            orderInfo = result.getData().getOrder_str();
                            startPay();
                        } else {
                            //支付失败
                            if (callback != null) {
                                callback.onPayFailed();
                            }
                        }
                    }
                });
    }

    private void startPay() {
        // With no order string the method returns after logging, and no callback method is
        // invoked.
        if (TextUtils.isEmpty(orderInfo)) {
            Log.d(TAG, "没有订单信息");
            return;
        }
        Observable.create(new ObservableOnSubscribe<PayResult>() {
            @Override
            public void subscribe(ObservableEmitter<PayResult> emitter) throws Exception {
                // payV2 blocks until the payment flow finishes, which is why this runs on the IO
                // scheduler rather than the main thread.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, showPayUi);
                PayResult payResult = new PayResult(result);
                emitter.onNext(payResult);
                emitter.onComplete();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PayResult payResult) {
                        handlePayResult(payResult);
                    }

                    //支付宝支付结果处理
                    public void handlePayResult(PayResult result) {
                        String status = result.getResultStatus();
                        // Success requires the status to be exactly "9000"; every other status,
                        // including an empty one, goes to onPayFailed.
                        if (status.equals("9000")) {
                            ToastUtil.show(activity, "支付成功");
                            if (callback != null) {
                                callback.onPaySuccess(SUCCESS_CODE);
                            }
                        } else {
                            //支付失败
                            if (callback != null) {
                                callback.onPayFailed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Receives exactly one of the two calls per completed order request or pay result that reaches
     * the handlers above.
     */
    public interface PayCallback {

        void onPaySuccess(int code);

        void onPayFailed();
    }

    public AlipayManager setCallback(PayCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * create the order info. 创建订单信息
     */
    private String buildOrderParam() {
        String alipay_rsa_sign = RSA_PRIVATE_KEY;
        // rsa2 is true whenever the key string is non-empty, and the same flag decides both how
        // OrderUtil builds the map and which signature it produces.
        boolean rsa2 = (alipay_rsa_sign.length() > 0);
        Map<String, String> params = OrderUtil.buildOrderParamMap(APP_ID, rsa2);

        String orderInfo = OrderUtil.buildOrderParam(params);

        String sign = OrderUtil.getSign(params, alipay_rsa_sign, rsa2);

        // The returned string is the encoded parameters followed by "&" and the signature, so the
        // signature is computed over the same map that was encoded.
        return orderInfo + "&" + sign;
    }

    /**
     * 对订单信息进行签名
     */
    private String buildAltOrderParam() {
        String alipay_rsa_sign = RSA_PRIVATE_KEY;
        boolean rsa2 = (alipay_rsa_sign.length() > 0);
        // Follows the same steps as buildOrderParam, but builds the map through
        // buildOrderParamMapWithIds with its extra id arguments.
        Map<String, String> params = OrderUtil.buildOrderParamMapWithIds("", APP_ID, "", rsa2);
        String orderInfo = OrderUtil.buildOrderParam(params);
        String sign = OrderUtil.getSign(params, alipay_rsa_sign, rsa2);
        return orderInfo + "&" + sign;
    }
}
