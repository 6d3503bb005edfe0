/*
 * Shows the chat's messages in a RecyclerView and decides, as each message arrives, whether it
 * appears at once or waits behind a "new message" button. Two static lists are shared with the
 * popup-menu listeners. pendingMessages receives every accepted message, while messages holds what
 * the adapter displays. The static paused flag, which those listeners also set and clear, stops
 * auto-scrolling. onCreateView must run before addMessage, since addMessage uses the messageList
 * and adapter built there, and item taps go to a MessageMenuListener that opens the per-message
 * popup.
 */
package app.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.settings.ChatMessage;
import app.chat.ui2.MessageAdapter;

import com.soldeza.chat.ChatActivity;
import com.soldeza.chat.R;
import com.soldeza.chat.UsersFragment;

import java.util.ArrayList;

public class ChatFragment extends Fragment {
	/**
	 * Static, so the list outlives each fragment instance and the click listeners can reach it;
	 * ResumeMessagesClickListener replaces it with a new list.
	 */
	public static ArrayList<ChatMessage> messages;
	/**
	 * Gets every message that passes the ignore check in addMessage, whether or not it is shown;
	 * only ClearMessagesClickListener empties it.
	 */
	public static ArrayList<ChatMessage> pendingMessages;
	/**
	 * While true, onResume and layout changes do not scroll, and addMessage does not set up the
	 * button again; onDestroy resets it to false.
	 */
	public static boolean paused;
	public RecyclerView messageList;
	public MessageAdapter adapter;
	public RelativeLayout rootLayout;
	public View anchorView;

	static {
		messages = new ArrayList<>();
		pendingMessages = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		var view = inflater.inflate(R.layout.fragment_chat, container, false);
		messageList = view.findViewById(R.id.messages_container);
		rootLayout = view.findViewById(R.id.rl);
		anchorView = view.findViewById(R.id.anchor);
		adapter = new MessageAdapter(getContext(), messages);
		getContext();
		var mLayoutManager = new LinearLayoutManager(getContext());
		messageList.setLayoutManager(mLayoutManager);
		messageList.setItemAnimator(null);
		messageList.setAdapter(adapter);
		messageList.scrollToPosition(adapter.getItemCount() - 1);

		rootLayout.addOnLayoutChangeListener( new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Any layout change of the root scrolls the list toward its end unless paused.
				if (!paused)
					messageList.smoothScrollToPosition(adapter.getItemCount());
			}
		});

		adapter.itemClickListener = new MessageMenuListener(this);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		paused = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
		if (!paused)
			messageList.scrollToPosition(adapter.getItemCount() - 1);
	}

	public void addMessage(ChatMessage se) {
		// A message is dropped only when its sender is ignored and its flags equal 1; other flag
		// values from an ignored user still go through.
		if (isUserIgnored(se.name) && se.flags == 1) return;
		// Any exception in this block, for example when getActivity() returns null, ends the call
		// silently, and the message may already be in pendingMessages by then.
		try {
			pendingMessages.add(se);
			var button = (Button) getActivity().findViewById(R.id.newMessageButton);
			// In a private chat the message is always shown, even when the user has scrolled up.
			if (isScrolledToBottom() || ChatActivity.inPrivateChat) {
				messages.add(se);
				adapter.notifyItemInserted(messages.size() - 1);
				messageList.scrollToPosition(adapter.getItemCount() - 1);
				//if we were displaying the "new message" button, click it as we are now at the bottom
				if (button.getVisibility() == View.VISIBLE) {
					button.performClick();
				}
			} else {
				//If text is NOT paused then pause it and display the "new message" button
				if (!paused) {
					paused = true;
					button.setVisibility(View.VISIBLE);
					button.setOnClickListener(new PopupClickListener(this, 0, button));
				}
			}
		} catch (Exception ignored) {}
	}

	public boolean isScrolledToBottom() {
		var mLayoutManager = (LinearLayoutManager) messageList.getLayoutManager();
		int lastVisible = mLayoutManager.findLastCompletelyVisibleItemPosition();
		// An empty list gives NO_POSITION (-1) against size - 1 = -1, so it counts as being at the
		// bottom.
		return lastVisible == messages.size() - 1;
	}

	/**
	 * Returns the enabled flag of the first entry in UsersFragment.users whose name matches, or
	 * false if none does, and holds that list's lock while scanning.
	 */
	public static boolean isUserIgnored(String user) {
		synchronized (UsersFragment.users) {
			for (var s : UsersFragment.users) {
				if (s.name.equals(user))
					return s.enabled;
			}
		}
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}
}
