package com.lanvalor.sdguanganntocctmsdriver.Utils_head;

import com.google.gson.JsonParseException;
import com.lanvalor.sdguanganntocctmsdriver.utils.GsonUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * Answers on the main thread: the body of a successful answer, or an ErrorBean for an error
 * status or for no answer at all.
 */
public abstract class MyStringCallback extends StringCallback {

    public abstract void onTransformSuccess(String response);

    public abstract void onTransformError(ErrorBean errorBean);

    @Override
    public void onSuccess(Response<String> response) {
        onTransformSuccess(response.body());
    }

    @Override
    public void onError(Response<String> response) {
        ErrorBean errorBean = null;
        try {
            errorBean = GsonUtil.gsonInstance().gsonToBean(response.body(), ErrorBean.class);
        } catch (JsonParseException e) {
            // Not JSON, such as a proxy's error page: no message to show.
        }
        onTransformError(errorBean != null ? errorBean : new ErrorBean());
    }
}
