/*
 * Download callbacks: the output file on success, a failure signal, and progress as a current
 * amount and a length.
 */
package com.hp.run.activity.engine.delegate;

import java.io.File;

public interface EngineTeachingDelegate extends BaseDelegate {
    public void onDownloadSuccess(File _outputFile);

    public void onDownloadFailure();

    public void updateProgress(int _progress, int _length);
}
