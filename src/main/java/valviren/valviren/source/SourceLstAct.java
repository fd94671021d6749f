/*
 * Shows a paged list of courses in an XListView and opens a course's detail screen when a row is
 * tapped. getData builds the request from the launching intent's "category" and "courseName"
 * extras, the stored token and account, and the page index in start; the reply comes back through
 * mHandler as message 1002. parseJson reads the page count into pagesCount and hands the course
 * list to init_course_view, which appends it to list and refreshes the adapter. Pull-to-refresh
 * resets start to 1, while load-more advances start and requests only while it stays within
 * pagesCount.
 */
package valviren.valviren.source;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import valviren.valviren.R;
import valviren.valviren.base.BaseAct;
import valviren.valviren.source.sdeatil.CourseDetailsActivity;

import com.dalbetix.bean.Course_List;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;
import com.dalbetix.utils.StringUtils;
import com.dalbetix.utils.Utils;
import com.dalbetix.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SourceLstAct extends BaseAct implements XListView.IXListViewListener {
	private Context mContext;
	private XListView lv_fr_run;
	private TextView tv_reminder;
	private ImageView iv_ziyuan_back;
	private MyAdapter adapter;
	
	/**
	 * Backing list shared by MyAdapter and the item-click handler; page 1 replaces its contents
	 * and later pages append.
	 */
	private List<Course_List.CourseInfoList> list = new ArrayList<Course_List.CourseInfoList>();
	/**
	 * Page index sent as "pageIndex"; onRefresh resets it to 1 and onLoadMore increments it.
	 */
	private int start = 1;// 起始页 1
	/**
	 * Stays 0 until a reply carries page info, so a load-more before that makes no request.
	 */
	private int pagesCount =0;//总页数
	@Override
	public void setContentView() {
		setContentView(R.layout.fragment_source_lst);
	}
	@Override
	public void initView() {
		mContext = this;
		lv_fr_run = (XListView) findViewById(R.id.lv_fr_run);
		tv_reminder = (TextView) findViewById(R.id.tv_reminder);
		iv_ziyuan_back=(ImageView) findViewById(R.id.iv_ziyuan_back);
		iv_ziyuan_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void initData() {
		// The request is sent before the adapter exists, which relies on the reply arriving
		// through mHandler after initData has finished.
		getData();
		adapter = new MyAdapter();
		lv_fr_run.setXListViewListener(this);
		lv_fr_run.setPullLoadEnable(true);
		lv_fr_run.setAdapter(adapter);

		lv_fr_run.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int postion, long l) {
				Intent intent=new Intent();
				intent.setClass(mContext, CourseDetailsActivity.class);
				// Tapped positions are one ahead of list indices, so position 1 opens list index
				// 0.
				intent.putExtra("courseId", list.get(postion-1).getCourseId()+"");
				intent.putExtra("courseName", list.get(postion-1).getCourseName());
				// An empty pic1 is replaced with a fixed cover image URL, so the detail screen
				// always receives a "pic" extra.
				if(StringUtils.isStrEmpty(list.get(postion-1).getPic1())){
					intent.putExtra("pic", "http://img.course-service.example/auto/img/fengmian.png");
				}else{
					intent.putExtra("pic", list.get(postion-1).getPic1());
				}
				startActivity(intent);
			}
		});
	}
	private void getData() {
		String category=getIntent().getStringExtra("category");
		String courseName=getIntent().getStringExtra("courseName");
		Log.d("van", category+"------"+ courseName);
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(mContext, "token", "");
		String acc = SharedPrefsUtil.getValue(mContext, "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		map.put("categoryId", category);
		map.put("courseName", courseName);
		// The page index is sent as a string, for example "2" when start is 2.
		map.put("pageIndex", start + "");
		String url = "https://m.course-service.example/service/teacher/course/getCourseListInfo/0";
		// Request code 1002 is the case that mHandler's switch handles.
		new MyInterfaceIml(mContext).requestData(mHandler, 1002,
				url, map);
	}
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1002:
				cancleProgress();
				parseJson((JSONObject) msg.obj);
				break;
			}
		}
	};


	/**
	 * Replies whose result code is not "0" change nothing on screen. Null data, a null result or a
	 * null course list hide the list and show tv_reminder.
	 */
	private void parseJson(JSONObject obj) {
		Log.d("tag", obj.toString());
		Course_List data = GsonUtil.GsonToBean(obj,
				Course_List.class);
		if (data != null) {
			if (data.getResultCode().equals("0")) {
				if (data.getResult() != null) {
					if (data.getResult().getPage() != null) {
						// Read before the list is handled because init_course_view uses pagesCount
						// to decide whether load-more stays enabled.
						pagesCount = data.getResult().getPage().getPages();
						Log.d("tag", pagesCount+"-------");
					}
					if (data.getResult().getCourseInfoList() != null) {
						init_course_view(data.getResult().getCourseInfoList());
						// An empty course list is skipped by init_course_view, so the reminder
						// appears only when list is still empty. Earlier pages stay visible if a
						// later page comes back empty.
						if (list.size() == 0) {
							lv_fr_run.setVisibility(View.GONE);
							tv_reminder.setVisibility(View.VISIBLE);
						} else {
							tv_reminder.setVisibility(View.GONE);
						}
					} else {
						lv_fr_run.setVisibility(View.GONE);
						tv_reminder.setVisibility(View.VISIBLE);
					}

				} else {
					lv_fr_run.setVisibility(View.GONE);
					tv_reminder.setVisibility(View.VISIBLE);
				}
			}
		} else {
			lv_fr_run.setVisibility(View.GONE);
			tv_reminder.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces list on page 1, appends on later pages, and sets load-more from the page count and
	 * the page size.
	 */
	private void init_course_view(List<Course_List.CourseInfoList> courseInfoList) {
		if (courseInfoList != null && courseInfoList.size() > 0) {
			if (start == 1) {
				list.clear();
			}
			if (pagesCount == 1) {
				lv_fr_run.setPullLoadEnable(false);// 不让继续加载
			} else {
				// With several pages, load-more stays on only if this page holds 15 or more items;
				// for example, 12 items on page 2 of 3 turns it off.
				if (courseInfoList.size() >= 15)
					lv_fr_run.setPullLoadEnable(true);
				else
					lv_fr_run.setPullLoadEnable(false);
			}
			list.addAll(courseInfoList);

			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 结束下拉刷新和上拉加载的显示
	 */
	private void onLoad() {
		// Both indicators are stopped whichever gesture started the load.
		lv_fr_run.stopRefresh();
		lv_fr_run.stopLoadMore();
		lv_fr_run.setRefreshTime("刚刚");
	}

	/**
	 * Adapter positions are direct indices into list, unlike the shifted positions in the
	 * item-click handler.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.run_course_item, null);
				holder.iv_item_book = (ImageView) convertView
						.findViewById(R.id.iv_item_book);
				holder.tv_item_course_name = (TextView) convertView
						.findViewById(R.id.tv_item_course_name);
				holder.iv_item_course_teacher = (ImageView) convertView
						.findViewById(R.id.iv_item_course_teacher);
				holder.tv_item_course_teacher = (TextView) convertView
						.findViewById(R.id.tv_item_course_teacher);
				holder.tv_study=(TextView)convertView.findViewById(R.id.tv_study);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The row thumbnail uses pic3, while the detail screen is given pic1.
			Utils.setImgView4Url(mContext, holder.iv_item_book,
					list.get(position).getPic3());
			if (! TextUtils.isEmpty(list.get(position).getCourseName())) {
				holder.tv_item_course_name.setText(list.get(position)
						.getCourseName());
			} else {
				// Blank text is set explicitly so that a recycled row does not keep the previous
				// course's name.
				holder.tv_item_course_name.setText("");
			}
			if (! TextUtils.isEmpty(list.get(position).getCreater())) {
				holder.tv_item_course_teacher.setText(list.get(position)
						.getCreater());
			} else {
				holder.tv_item_course_teacher.setText("");
			}
			holder.iv_item_course_teacher.setBackgroundResource(R.mipmap.teacher);
			return convertView;
		}

	}

	public class ViewHolder {
		private TextView tv_item_course_name;
		private ImageView iv_item_course_teacher;
		private TextView tv_item_course_teacher;
		private ImageView iv_item_book;
		private TextView tv_study;
	}

	@Override
	public void onRefresh() {
		// Refresh waits 2 seconds before resetting to page 1. The list is cleared at once and the
		// adapter told so; the new page fills it when it arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = 1;
				list.clear();
				adapter.notifyDataSetChanged();
				// The indicators are stopped before the new request is sent, not when its reply
				// arrives.
				onLoad();
				getData();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// start grows even when no request follows. With pagesCount 3 and start 3, it
				// becomes 4 and no request is sent. Only onRefresh lowers start again.
				start++;
				onLoad();
				if(start<=pagesCount){
					getData();
				}
			}
		}, 2000);
	}
}
