// Stand-in for the PDF viewer library's PDFView, written from this project's calls: a plain View
// (no decoding, no drawing). fromFile(File).load() keeps the file as the loaded one.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {

    private File loadedFile;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** 最近一次 load() 的文件 */
    public File getLoadedFile() {
        return loadedFile;
    }

    public class Configurator {

        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        public void load() {
            loadedFile = file;
        }
    }
}
