package com.elraro.xueshengzhuan.nineonecpl.tokencallback;

public interface TokenCallback {
    void onSuccess(String token);
    void onFial(String errormessage);
}
