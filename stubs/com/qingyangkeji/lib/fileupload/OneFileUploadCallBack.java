// Stand-in for com.qingyangkeji.lib.fileupload.OneFileUploadCallBack (private upload library): the result of
// uploading one file. On failure: a ClientException when the server could not be reached, a ServiceException
// (with the HTTP status) when it refused the file.
package com.qingyangkeji.lib.fileupload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface OneFileUploadCallBack {
    void onFilUploadSuccess(PhotoVO photoVO);

    void onFileUploadFailed(ClientException clientException, ServiceException serviceException);
}
