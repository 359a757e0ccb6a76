// Stand-in for the list callback of com.qingyangkeji.lib.fileupload (private upload library): called once every file
// of IFileUpload.uploadFileList has been tried, with the ones that were uploaded.
package com.qingyangkeji.lib.fileupload;

import java.util.List;

public interface FileListUploadCallBack {
    void onFinish(List<PhotoVO> uploaded);
}
