/*
 * Picks the view binder for a tree node from its depth: level 0 gets FirstLevelNodeViewBinder,
 * level 1 SecondLevelNodeViewBinder, and levels 2 and 3 both get ThirdLevelNodeViewBinder.
 */
package valviren.valviren.source;

import android.view.View;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

public class MyNodeViewFactory extends BaseNodeViewFactory {
    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int level) {
        // Stays null, and is returned as null, for any level outside 0 to 3.
        BaseNodeViewBinder viewBinder = null;
        switch (level) {
            case 0:
                viewBinder = new FirstLevelNodeViewBinder(view);
                break;
            case 1:
                viewBinder = new SecondLevelNodeViewBinder(view);
                break;
            case 2:
                viewBinder = new ThirdLevelNodeViewBinder(view);
                break;
            case 3:
                viewBinder = new ThirdLevelNodeViewBinder(view);
                break;
        }
        return viewBinder;
    }
}
