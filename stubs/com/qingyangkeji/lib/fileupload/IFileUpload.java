// Stand-in for com.qingyangkeji.lib.fileupload.IFileUpload (private upload library): uploads local files and answers
// their URLs.
package com.qingyangkeji.lib.fileupload;

import android.content.Context;

import java.util.List;

public interface IFileUpload {
    void init(Context context);

    /** @param dir 存放的目录，可为 null */
    void upload(PhotoVO photoVO, String dir, OneFileUploadCallBack callBack);

    void uploadFileList(List<PhotoVO> photoVOList, String dir, FileListUploadCallBack callBack);
}
