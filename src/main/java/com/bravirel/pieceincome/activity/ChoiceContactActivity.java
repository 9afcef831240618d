/*
 * Lets the user pick one contact and hands it back to the caller as the activity result. Contacts
 * arrive page by page: onCreate asks EmergencyController for the first page, and ContactHandler
 * receives each EventLoadContacts. It appends the page to contactAdapter and requests the next
 * page from the last loaded contact's id, until a page comes back empty or the load fails. Search
 * filters the contacts loaded so far by name into searchAdapter and swaps which layout is visible.
 * Tapping a row with an acceptable number writes it into the launching intent and finishes with
 * RESULT_OK.
 */
package com.bravirel.pieceincome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.common.utils.RegexUtils;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.pieceincome.R;
import com.bravirel.pieceincome.common.PieceIncomeBaseActivity;
import com.bravirel.pieceincome.controller.EmergencyController;
import com.bravirel.pieceincome.domain.FriendInfo;
import com.bravirel.pieceincome.event.EventLoadContacts;
import com.bravirel.pieceincome.notify.EventHandler;
import com.bravirel.srouter.annotation.SRouter;

import java.util.ArrayList;
import java.util.List;

@SRouter
public class ChoiceContactActivity extends PieceIncomeBaseActivity implements AbsListView.OnScrollListener {
	/**
	 * contactAdapter accumulates every loaded page and is the only list search reads;
	 * searchAdapter holds just the latest matches. Each adapter keeps its own highlight state.
	 */
	private ChoiceContactAdapter contactAdapter, searchAdapter;
	private ListView contactListView, searchResultList;
	private RelativeLayout allContactsLayout,searchLayout;
	private TextView noDataView,searchTitleRemind, searchNoData, searchCancel;
	private EmergencyController emergencyController = EmergencyController.getInstance();
	private Intent intent;
	private EditText searchEdit;
	/**
	 * The number the caller passed as "phoneNumber"; when it is null or empty, no row is
	 * pre-checked.
	 */
	private String phoneNumber;
	private ContactHandler contactHandler = new ContactHandler();
	private boolean hasMore = true;
	private View searchDivider;
	private LinearLayout searchContent;

	public ChoiceContactActivity() {
		super("mobilephonepage");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piece_choice_contact);
		setTitleText("选择联系人");
		// Registered before the first load request so the reply event has a receiver; onDestroy
		// unregisters it.
		contactHandler.register();
		intent = getIntent();
		searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
		searchCancel = (TextView) findViewById(R.id.tv_search_cancel);
		searchEdit = (EditText) findViewById(R.id.et_search);
		noDataView = (TextView) findViewById(R.id.tv_not_hasdata);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		allContactsLayout = (RelativeLayout) findViewById(R.id.rl_all_contacts);
		searchContent = (LinearLayout) findViewById(R.id.ll_search_content);
		searchTitleRemind = (TextView) findViewById(R.id.tv_search_title_remind);
		searchNoData = (TextView) findViewById(R.id.tv_search_nothasdata);
		searchDivider = findViewById(R.id.search_devide);
		searchResultList = (ListView) findViewById(R.id.search_result_list);
		phoneNumber = intent.getStringExtra("phoneNumber");
		contactListView = (ListView) findViewById(R.id.pieme_main_list);
		contactAdapter = new ChoiceContactAdapter(this);
		searchAdapter = new ChoiceContactAdapter(this);
		contactListView.setAdapter(contactAdapter);
		searchResultList.setAdapter(searchAdapter);

		showLoading();
		// First request starts from id 0; every later request in ContactHandler passes the last
		// loaded contact's id with the same 10.
		emergencyController.loadContacts(0L, 10L);
		contactListView.setOnScrollListener(this);
		searchCancel.setVisibility(View.GONE);
		// Cancel restores the full list and clears the query; searchAdapter keeps its old rows
		// until the next successful search replaces them.
		searchCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInputMethod();
				searchCancel.setVisibility(View.GONE);
				allContactsLayout.setVisibility(View.VISIBLE);
				searchContent.setVisibility(View.GONE);
				searchEdit.setText("");
			}
		});
		// Only an Enter key-down hides the keyboard, runs the search and consumes the event; every
		// other key returns false and reaches the EditText normally.
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isFlage = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {// 回车键
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					search(searchEdit.getText().toString().trim());
					isFlage = true;
				}
				return isFlage;
			}
		});
	}
	/**
	 * Case-sensitive substring match on names, over only the pages loaded so far: the query "an"
	 * matches "Brian" but not "Ann". An empty query only shows a toast.
	 */
	private void search(String content){
		if (TextUtils.isEmpty(content)) {
			UIUtil.INSTANCE.showToast("请输入联系人姓名");
		}else{
			List<FriendInfo> list = contactAdapter.getItems();
			List<FriendInfo> searchResult = new ArrayList<FriendInfo>();
			// With no contacts loaded yet, search changes no view and shows no message.
			if (list != null && !list.isEmpty()) {
				for (FriendInfo info:list) {
					if (info != null && !TextUtils.isEmpty(info.getName())) {
						if (info.getName().contains(content)) {
							searchResult.add(info);
						}
					}
				}
				if (!searchResult.isEmpty()) {
					allContactsLayout.setVisibility(View.GONE);
					searchContent.setVisibility(View.VISIBLE);
					searchCancel.setVisibility(View.VISIBLE);
					searchTitleRemind.setVisibility(View.VISIBLE);
					searchDivider.setVisibility(View.VISIBLE);
					searchResultList.setVisibility(View.VISIBLE);
					searchNoData.setVisibility(View.GONE);
					// clear() notifies once on the empty list; the notify after addItems shows the
					// new matches.
					searchAdapter.clear();
					searchAdapter.addItems(searchResult);
					searchAdapter.notifyDataSetChanged();
				}else{
					allContactsLayout.setVisibility(View.GONE);
					searchContent.setVisibility(View.VISIBLE);
					searchCancel.setVisibility(View.VISIBLE);
					searchTitleRemind.setVisibility(View.GONE);
					searchDivider.setVisibility(View.GONE);
					searchResultList.setVisibility(View.GONE);
					searchNoData.setVisibility(View.VISIBLE);
				}
			}
		}
	}


	/**
	 * Shared by the full list and the search list. Rows are recycled through a ViewHolder stored
	 * as the view's tag, so each view looks up its children only once.
	 */
	private class ChoiceContactAdapter extends BaseAdapter {
		public class ViewHolder {
			public final View itemView;
			public final TextView nameView, phoneView;
			public final ImageView checkedView;
			public final RelativeLayout parentLayout;

			public ViewHolder(View itemView) {
				this.itemView = itemView;
				nameView = (TextView) itemView.findViewById(R.id.name);
				parentLayout = (RelativeLayout) itemView.findViewById(R.id.rlParent);
				phoneView = (TextView) itemView.findViewById(R.id.phone);
				checkedView = (ImageView) itemView.findViewById(R.id.checked);
			}
		}

		private List<FriendInfo> items = new ArrayList<FriendInfo>();
		private Context context;
		// Only the first contact matching the preselected number is marked
		private boolean highlighted;
		private FriendInfo highlightedInfo;

		private ChoiceContactAdapter(Context context) {
			this.context = context;
		}

		/**
		 * A null list is ignored. Items are appended, and the caller must call
		 * notifyDataSetChanged to show them.
		 */
		public void addItems(List<FriendInfo> list) {
			if (null != list) {
				items.addAll(list);
			}
		}

		public FriendInfo getLastItem() {
			return items != null && items.size() > 0 ? items.get(items.size() - 1) : null;
		}
		/**
		 * Returns the live backing list, so search reads exactly what the full list shows.
		 */
		public List<FriendInfo> getItems() {
			return items;
		}

		public void clear() {
			items.clear();
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return items.size();
		}

		public FriendInfo getFriendInfo(int position) {
			return items.get(position);
		}

		@Override
		public Object getItem(int i) {
			return getFriendInfo(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.activity_pi_choice_contact_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final FriendInfo friendInfo = this.getFriendInfo(position);
			final String number = friendInfo.getNumber();
			// The listener is set again on every bind, so a recycled row always selects the
			// contact it shows now.
			holder.parentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An unacceptable number only shows a toast; nothing is selected and the
					// activity stays open.
					if(!isValidPhone(number)){
						UIUtil.INSTANCE.showToast("请选择合法的电话号码");
						return;
					}
					holder.checkedView.setVisibility(View.VISIBLE);
					selectContact(friendInfo);
				}
			});
			// Shows the check only when the trimmed contact number equals phoneNumber, e.g. "
			// 13800000000 " against "13800000000". Once a row has claimed the mark, any other
			// matching contact stays unchecked. The flag is never reset, not even by clear(), so a
			// later search that omits the marked contact shows no check at all.
			if (TextUtils.isEmpty(phoneNumber) || !phoneNumber.equals(number != null ? number.trim() : null) || (highlighted && friendInfo != highlightedInfo)) {
				holder.checkedView.setVisibility(View.INVISIBLE);
			} else {
				holder.checkedView.setVisibility(View.VISIBLE);
				highlighted = true;
				highlightedInfo = friendInfo;
			}
			holder.nameView.setText(friendInfo.getName());
			holder.phoneView.setText(number);
			return convertView;
		}
	}

	private class ContactHandler extends EventHandler {
		public void onEvent(EventLoadContacts events) {

			// Status 1 is a successful page; any other status is treated as a failure.
			if (events.status == 1) {
				contactAdapter.addItems(events.contacts);
				// A non-empty page triggers the next request right away, and the loading indicator
				// stays up until a page comes back empty or the load fails.
				if (null != events.contacts && !events.contacts.isEmpty()) {
					int size = events.contacts.size();
					FriendInfo lastFriend = events.contacts.get(size - 1);
					// hasMore turns false when the page's last contact has type "sim", but the
					// next page is requested either way.
					hasMore = !"sim".equals(lastFriend.getType());
					contactAdapter.notifyDataSetChanged();
					FriendInfo item = contactAdapter.getLastItem();
					if (null != item) {
						emergencyController.loadContacts(item.id, 10L);

					}
				} else {
					// An empty page ends the chain. If nothing was ever loaded, the list and the
					// search bar give way to the no-data text.
					hideLoading();
					hasMore = false;
					if (contactAdapter.getLastItem() == null) {
						contactListView.setVisibility(View.GONE);
						searchLayout.setVisibility(View.GONE);
						noDataView.setVisibility(View.VISIBLE);
					}

				}
			} else {
				// After a failure, contacts that were already loaded stay visible; only an empty
				// adapter switches to the no-data view.
				if (contactAdapter.getLastItem() == null) {
					contactListView.setVisibility(View.GONE);
					searchLayout.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
				}
				hideLoading();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		contactHandler.unregister();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	

	/**
	 * Reuses the launching intent as the result, so the caller gets back its own extras along with
	 * "friendInfo" and "friendPhoneNum".
	 */
	private void selectContact(FriendInfo friendInfo) {
		friendInfo.setChecked(true);
		intent.putExtra("friendInfo", friendInfo);
		if(friendInfo != null){
			intent.putExtra("friendPhoneNum", friendInfo.getNumber());
		}
		setResult(RESULT_OK, intent);
		finish();
	}
	/**
	 * Accepts any non-null string that RegexUtils.isValidChinaChar rejects and that holds none of
	 * the listed symbols. Because "+" is listed, "+8613800000000" fails, while "138-0000-0000"
	 * passes the symbol checks since "-" is not listed.
	 */
	private boolean isValidPhone(String phone){
		if (phone != null && !RegexUtils.isValidChinaChar(phone)
				&& !phone.contains("@") && !phone.contains("!")&& !phone.contains("！")
				&& !phone.contains("%") && !phone.contains("$")
						&& !phone.contains("￥") && !phone.contains("*")
						&& !phone.contains("…") && !phone.contains("+")
						&& !phone.contains("^")) {
			return true;
		}
		return false;
	}

}
