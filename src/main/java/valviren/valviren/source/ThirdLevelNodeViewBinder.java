/*
 * Reuses the first-level binding with the third-level layout, which must therefore keep the
 * tree_name and tree_check ids.
 */
package valviren.valviren.source;

import android.view.View;

import valviren.valviren.R;

/**
 * 知识点树第三层及以下（level 2、3）节点的行：与顶层相同，只是缩进不同的布局。
 */
public class ThirdLevelNodeViewBinder extends FirstLevelNodeViewBinder {

    public ThirdLevelNodeViewBinder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_third_level;
    }
}
