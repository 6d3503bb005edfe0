/*
 * Shows a list of AccountInfo rows in a RecyclerView, each with a colored name and one icon per
 * permission flag, and opens an edit/delete popup when a row is tapped. onBindViewHolder reads the
 * adapter's own accounts list, while the tap handler reads rows through the AccountActionHandler's
 * fragment.accountAdapter, so both must be the same adapter for positions to match. The listener
 * field is handed to each holder when it is created, so it must be set before the RecyclerView
 * makes holders. Which popup choices appear depends on the target's role and on
 * ChatRegistry.currentUser's permission flags.
 */
package app.chat.ui2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.chat.R;

import java.util.ArrayList;

import images.ImageLoader;
import app.account.manage.AccountActionHandler;
import app.account.manage.DeleteAccountClickListener;
import app.account.manage.EditAccountClickListener;
import app.chat.settings.AccountInfo;
import app.chat.settings.RoomUser;
import strings.StringDecoder;
import app.chat.ui.ChatRegistry;

/**
 * Uses the raw RecyclerView.Adapter type, so holders arrive as RecyclerView.ViewHolder and are
 * cast in onBindViewHolder; onCreateViewHolder only ever builds AccountViewHolder, which keeps
 * that cast valid.
 */
public final class AccountManageAdapter extends RecyclerView.Adapter {

    /**
     * Read only in onCreateViewHolder; a holder keeps the value it got then, so assigning this
     * field later leaves existing rows with the old listener, or with null. The tap handler casts
     * it to AccountActionHandler.
     */
    public AccountActionListener listener;
    /**
     * Backing list for binding and counting; callers change it directly, so they must notify the
     * adapter afterwards for rows to refresh.
     */
    public ArrayList<AccountInfo> accounts = new ArrayList<>();
    /**
     * Passed to ImageLoader for every icon load in onBindViewHolder.
     */
    public Context context;
    public AccountManageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AccountViewHolder holder = (AccountViewHolder) viewHolder;
        AccountInfo member = accounts.get(position);

        holder.nameText.setText(member.name);
        // Icons are reloaded on every bind because holders are recycled; each icon below is set in
        // both branches so no image from a previously bound row survives.
        ImageLoader.load(-212006147141063L, context, holder.accountNameIcon);
       
        // Color.parseColor throws IllegalArgumentException if getColorCode returns text it cannot
        // parse.
        holder.nameText.setTextColor(Color.parseColor(UsersAdapter.getColorCode(member.role)));

        // lockStatus must equal the decoded string exactly to get the first image; any other
        // value, including one differing only in case, takes the second. A null lockStatus throws
        // here.
        if(member.lockStatus.equals(StringDecoder.decode(-212104931388871L))) {
            ImageLoader.load(-212096341454279L, context, holder.lockIcon);
        } else {
            ImageLoader.load(-212186535767495L, context, holder.lockIcon);
        }

        // Each permission flag picks one of two images for the icon it is paired with as written,
        // e.g. canRead sets banIcon, canWrite sets stopIcon and canDelete sets kickIcon. Any
        // change has to keep each flag with its icon and keep a load in both branches.
        if(member.permissions.canRead) {
            ImageLoader.load(-212147881061831L, context, holder.banIcon);
        } else {
            ImageLoader.load(-211684024593863L, context, holder.banIcon);
        }
        if(member.permissions.canWrite) {
            ImageLoader.load(-211769923939783L, context, holder.stopIcon);
        } else {
            ImageLoader.load(-211855823285703L, context, holder.stopIcon);
        }

        if(member.permissions.canDelete) {
            ImageLoader.load(-211804283678151L, context, holder.kickIcon);
        } else {
            ImageLoader.load(-211890183024071L, context, holder.kickIcon);
        }

        if(member.permissions.canAdmin) {
            ImageLoader.load(-212525838183879L, context, holder.micIcon);
        } else {
            ImageLoader.load(-212611737529799L, context, holder.micIcon);
        }

        if(member.permissions.canInvite) {
            ImageLoader.load(-212560197922247L, context, holder.clearTextIcon);
        } else {
            ImageLoader.load(-212646097268167L, context, holder.clearTextIcon);
        }

        if(member.permissions.canKick) {
            ImageLoader.load(-212731996614087L, context, holder.publicMessageIcon);
        } else {
            ImageLoader.load(-212268140146119L, context, holder.publicMessageIcon);
        }

        if(member.permissions.canBan) {
            ImageLoader.load(-212216600538567L, context, holder.cancelBanIcon);
        } else {
            ImageLoader.load(-212302499884487L, context, holder.cancelBanIcon);
        }

        if(member.permissions.canMute) {
            ImageLoader.load(-212388399230407L, context, holder.logsIcon);
        } else {
            ImageLoader.load(-212474298576327L, context, holder.logsIcon);
        }

        // The pairing continues with canPin on manageAccountIcon and canEdit on manageMemberIcon;
        // this canEdit is the same flag the tap popup uses to allow editing role 1 accounts.
        if(member.permissions.canPin) {
            ImageLoader.load(-212422758968775L, context, holder.manageAccountIcon);
        } else {
            ImageLoader.load(-213058414128583L, context, holder.manageAccountIcon);
        }

        if(member.permissions.canEdit) {
            ImageLoader.load(-213144313474503L, context, holder.manageMemberIcon);
        } else {
            ImageLoader.load(-213230212820423L, context, holder.manageMemberIcon);
        }

        if(member.permissions.canShare) {
            ImageLoader.load(-213178673212871L, context, holder.manageAdminIcon);
        } else {
            ImageLoader.load(-213264572558791L, context, holder.manageAdminIcon);
        }

        if(member.permissions.canExport) {
            ImageLoader.load(-212800716090823L, context, holder.manageSuperAdminIcon);
        } else {
            ImageLoader.load(-212886615436743L, context, holder.manageSuperAdminIcon);
        }

        if(member.permissions.canImport) {
            ImageLoader.load(-212835075829191L, context, holder.manageMasterIcon);
        } else {
            ImageLoader.load(-212920975175111L, context, holder.manageMasterIcon);
        }

        if(member.permissions.canLock) {
            ImageLoader.load(-213006874521031L, context, holder.roomSettingsIcon);
        } else {
            ImageLoader.load(-213642529680839L, context, holder.roomSettingsIcon);
        }

        if(member.permissions.canVote) {
            ImageLoader.load(-213590990073287L, context, holder.reportsIcon);
        } else {
            ImageLoader.load(-213676889419207L, context, holder.reportsIcon);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the adapter's own list; the tap handler's getAccount lookups assume the list it
        // reads has the same size and order.
        return accounts.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; the tap handler only
     * passes binding positions already checked against NO_POSITION.
     */
    public AccountInfo getAccount(int position) {
        return accounts.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot false lets RecyclerView add the row itself while the parent still supplies
        // its layout params.
        View view = inflater.inflate(R.layout.accout_manage_item, parent,false);
        return new AccountViewHolder(view,listener);
    }

    /**
     * Empty marker type; the tap handler only works with AccountActionHandler instances and casts
     * the listener to it.
     */
    public interface AccountActionListener{
    }

    /**
     * Caches the row's views once per holder and installs the tap handler that builds the
     * edit/delete popup.
     */
    public static final class AccountViewHolder extends RecyclerView.ViewHolder {
        public ImageView banIcon;
        public ImageView stopIcon;
        public ImageView clearTextIcon;
        public ImageView kickIcon;
        public ImageView micIcon;
        public ImageView publicMessageIcon;
        public ImageView cancelBanIcon;
        public ImageView logsIcon;
        public ImageView manageAccountIcon;
        public ImageView manageMemberIcon;
        public ImageView manageAdminIcon;
        public ImageView manageSuperAdminIcon;
        public ImageView manageMasterIcon;
        public ImageView roomSettingsIcon;
        public ImageView reportsIcon;
        public ImageView lockIcon;
        public ImageView accountNameIcon;
        public TextView nameText;
        /**
         * listener is captured by the click handler, so the holder never sees later changes to the
         * adapter's field.
         */
        public AccountViewHolder(View itemView, AccountActionListener listener) {
            super(itemView);

            nameText = itemView.findViewById(R.id.username);
            banIcon = itemView.findViewById(R.id.ban);
            stopIcon = itemView.findViewById(R.id.stop);
            kickIcon = itemView.findViewById(R.id.kick);
            micIcon = itemView.findViewById(R.id.mic);
            clearTextIcon = itemView.findViewById(R.id.clear_text);
            publicMessageIcon = itemView.findViewById(R.id.public_message);
            cancelBanIcon = itemView.findViewById(R.id.cancel_ban);
            logsIcon = itemView.findViewById(R.id.logs);
            manageAccountIcon = itemView.findViewById(R.id.manage_account);
            manageMemberIcon = itemView.findViewById(R.id.manage_member);
            manageAdminIcon = itemView.findViewById(R.id.manage_admin);
            manageSuperAdminIcon = itemView.findViewById(R.id.manage_super_admin);
            manageMasterIcon = itemView.findViewById(R.id.manage_master);
            roomSettingsIcon = itemView.findViewById(R.id.room_settings);
            reportsIcon = itemView.findViewById(R.id.reports);
            lockIcon = itemView.findViewById(R.id.lock);
            accountNameIcon = itemView.findViewById(R.id.account_name);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until a listener is set, or while getBindingAdapterPosition() gives -1.
                    if (listener != null) {
                        int position = getBindingAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Throws ClassCastException if the listener is some other
                            // AccountActionListener implementation.
                            AccountActionHandler accountActionHandler = (AccountActionHandler)listener;


                            // Role 6 rows show a not_adjustable toast and get no popup at all.
                            if(accountActionHandler.fragment.accountAdapter.getAccount(position).role == 6){
                                Toast.makeText(accountActionHandler.fragment.getContext(),R.string.not_adjustable, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Names are compared ignoring case, so the user's own row opens
                            // nothing and shows no message; ChatRegistry.currentUser must already
                            // be non-null at this point.
                            if(accountActionHandler.fragment.accountAdapter.getAccount(position).name.toLowerCase().equals(ChatRegistry.currentUser.name.toLowerCase())){
                                return;
                            }

                            // A new popup is built on every tap; the only references to it are
                            // passed to the two button listeners below.
                            PopupWindow popupWindow = new PopupWindow(accountActionHandler.fragment.getContext());


                            View popupView = accountActionHandler.fragment.getLayoutInflater().inflate(R.layout.account_manage_popup, null);

                            popupWindow.setContentView(popupView);

                            // First measure happens before any visibility change; the popup is
                            // measured again once the edit button's visibility is settled, so the
                            // widths used for sizing follow the final layout.
                            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);


                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setFocusable(true);


                            // The delete button's visibility is never changed here, so it stays as
                            // the layout defines it.
                            Button deleteBtn = popupView.findViewById(R.id.delete_account);
                            Button editBtn = popupView.findViewById(R.id.edit_account);

                            // Number of rank groups the current user may edit
                            int privilege = 0;

                            // Counts four flags, canShare, canImport, canEdit and canExport; e.g.
                            // a user with only canEdit and canShare gets 2. Only zero versus
                            // non-zero matters below.
                            if(ChatRegistry.currentUser.permissions.canShare){
                                privilege += 1;
                            }

                            if(ChatRegistry.currentUser.permissions.canImport){
                                privilege += 1;
                            }

                            if(ChatRegistry.currentUser.permissions.canEdit){
                                privilege += 1;
                            }

                            if(ChatRegistry.currentUser.permissions.canExport){
                                privilege += 1;
                            }

                            // With none of the four flags the edit option is hidden; the role
                            // check below also hides it for privilege 0.
                            if(privilege==0){
                                editBtn.setVisibility(View.GONE);
                            }

                            RoomUser currentUser = ChatRegistry.currentUser;

                            if (currentUser != null) {

                                // Each target role needs one matching flag: 1 needs canEdit, 2
                                // canShare, 3 canExport, 4 and 5 canImport. Other roles only need
                                // privilege above zero. Example: a user with only canEdit can edit
                                // role 1 and role 0 targets but not role 2.
                                if (!currentUser.permissions.canEdit && accountActionHandler.fragment.accountAdapter.getAccount(position).role == 1
                                        ||( !currentUser.permissions.canShare && accountActionHandler.fragment.accountAdapter.getAccount(position).role == 2)
                                        || (!currentUser.permissions.canExport && accountActionHandler.fragment.accountAdapter.getAccount(position).role == 3)
                                        || (!currentUser.permissions.canImport && (accountActionHandler.fragment.accountAdapter.getAccount(position).role == 4 || accountActionHandler.fragment.accountAdapter.getAccount(position).role == 5))
                                        || privilege == 0


                                ) {

                                    editBtn.setVisibility(View.GONE);
                                }else{

                                    editBtn.setVisibility(View.VISIBLE);
                                }

                            }

                            // Remeasured so the measured sizes follow the visibility just chosen
                            // for the edit button.
                            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                            int deleteButtonWidth = 0, editButtonWidth = 0, maxWidth = 0;

                            // Both buttons are forced to the wider measured width; e.g. delete 200
                            // and edit 260 gives 260 for both, and a delete width of 0 or less
                            // counts as 0.
                            deleteButtonWidth  = deleteBtn.getMeasuredWidth() > 0 ? deleteBtn.getMeasuredWidth() :  0;
                            editButtonWidth = editBtn.getMeasuredWidth() > deleteButtonWidth ? editBtn.getMeasuredWidth() : deleteButtonWidth;

                            maxWidth = editButtonWidth;

                            deleteBtn.getLayoutParams().width = maxWidth;
                            editBtn.getLayoutParams().width = maxWidth;

                            // Centers the button width under the row: a 1080 wide row with
                            // maxWidth 260 gives xoff 410. It uses the button width, not the whole
                            // popup's measured width.
                            int xoff = (itemView.getMeasuredWidth() - maxWidth) / 2;


                            int location[] = new int[2];
                            itemView.getLocationInWindow(location);

                            // Items low in the window get the popup above them
                            if(location[1] >= 700) {
                                // The 700 threshold is compared with the row's top in window
                                // pixels from getLocationInWindow, so it does not scale with
                                // screen size.
                                int popupHeight = popupView.getMeasuredHeight();
                                // showAsDropDown offsets from the row's bottom, so subtracting row
                                // height plus popup height puts the popup's bottom at the row's
                                // top; e.g. row 150 and popup 300 give yoff -450.
                                int yoff = -(itemView.getHeight() + popupHeight);
                                popupWindow.showAsDropDown(itemView, xoff, yoff);
                            }else{

                                popupWindow.showAsDropDown(itemView, xoff, 0);
                            }

                            // Listeners are attached after showing; both receive the popup and the
                            // row position captured at tap time.
                            editBtn.setOnClickListener(new EditAccountClickListener(accountActionHandler,popupWindow,position));

                            deleteBtn.setOnClickListener(new DeleteAccountClickListener(accountActionHandler,popupWindow, position));
                        }
                    }
                }
            });
        }
    }
}
