/*
 * Tests the sent-message list. It pages by calling the activity's onLoadMore and onRefresh
 * directly with its PullToRefreshLayout, and after each call runs drag so the one-second delayed
 * work on the main looper completes. It then opens the first message's detail screen and its
 * receiver screen.
 */
package valviren.valviren.person;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalbetix.pullableview.PullToRefreshLayout;

import org.junit.Test;

import java.time.Duration;

import valviren.valviren.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SentMessagesTest extends MessageScreens {

    @Test
    public void sentListPagesRefreshesAndShowsAMessageAndItsReceivers() throws Exception {
        logIn(PASSWORD);
        final AreadySendListActivity sent = start(AreadySendListActivity.class, null);
        final ListView list = (ListView) sent.findViewById(R.id.content_view);
        PullToRefreshLayout ptrl = (PullToRefreshLayout) sent.findViewById(R.id.refresh_view);
        // The first page holds 20 messages.
        waitFor(() -> list.getAdapter().getCount() == 20);

        // 上拉加载第 2 页 (共 21 条), 再拉没有更多; 下拉刷新回到第 1 页
        sent.onLoadMore(ptrl);
        drag();
        // The second page adds a single message, so the total is 21 and row 20 is the older entry
        // checked below.
        waitFor(() -> list.getAdapter().getCount() == 21);
        assertEquals("标题: 第1课次预习", text(row(list, 20), R.id.tv_msg_detail_item_name));
        // A further load finds nothing more, and the refresh that follows drops back to the first
        // page's 20 rows.
        sent.onLoadMore(ptrl);
        drag();
        sent.onRefresh(ptrl);
        drag();
        waitFor(() -> list.getAdapter().getCount() == 20);

        View first = row(list, 0);
        assertEquals("标题: 第7次课堂测验通知", text(first, R.id.tv_msg_detail_item_name));
        assertEquals("2024-09-21", text(first, R.id.tv_message_detail_item_time));
        first.findViewById(R.id.rl_message_detail_item_xiangqing).performClick();
        MessageMoreActivity more = start(MessageMoreActivity.class, nextStarted(sent));
        assertEquals("标题: 第7次课堂测验通知", text(more, R.id.tv_msg_more_name));
        assertEquals("时间: 2024-09-21 19:20", text(more, R.id.tv_msg_more_date));
        assertEquals("内容: 请按时完成: 第7次课堂测验通知。", text(more, R.id.tv_msg_more_item_content));
        // The detail screen hides tv_msg_more_person, so receivers are reached only through
        // tv_receiver_person.
        assertEquals(View.GONE, more.findViewById(R.id.tv_msg_more_person).getVisibility());

        tap(more, R.id.tv_receiver_person);
        assertEquals("张三 2024010101, 李四 2024010102, 王五 2024010103", receivers(nextStarted(more)));
    }

    /** Lets the screen's one-second delay after a drag pass. */
    private static void drag() {
        // idleFor advances the paused main looper's clock by one second and runs the tasks that
        // come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
