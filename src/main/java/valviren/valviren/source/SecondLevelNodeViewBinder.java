package valviren.valviren.source;

import android.view.View;
import android.widget.TextView;

import valviren.valviren.R;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.CheckableNodeViewBinder;

/**
 * 知识点树第二层（level 1）节点的行：复选框 + 节点的值（"编码:名称"）。
 */
public class SecondLevelNodeViewBinder extends CheckableNodeViewBinder {

    public SecondLevelNodeViewBinder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_second_level;
    }

    @Override
    public int getCheckableViewId() {
        return R.id.tree_check;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        TextView tvName = (TextView) view.findViewById(R.id.tree_name);
        tvName.setText(String.valueOf(treeNode.getValue()));
    }
}
