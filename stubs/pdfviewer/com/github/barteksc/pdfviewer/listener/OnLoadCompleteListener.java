// Stand-in for barteksc AndroidPdfViewer (a native PDF renderer, not served for this build): only the members this app calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
