/*
 * A first-level row binder that only swaps in the second-level layout, so the same view ids and
 * checkbox handling apply.
 */
package valviren.valviren.source;

import android.view.View;

import valviren.valviren.R;

/**
 * 知识点树第二层（level 1）节点的行：与顶层相同，只是缩进不同的布局。
 */
public class SecondLevelNodeViewBinder extends FirstLevelNodeViewBinder {

    public SecondLevelNodeViewBinder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_second_level;
    }
}
