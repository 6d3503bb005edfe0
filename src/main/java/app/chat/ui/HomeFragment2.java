package app.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.callbacks.ListenerGroup;
import strings.StringDecoder;
import app.chat.ui2.CityAdapter;
import com.soldeza.chat.LoginDialog;
import com.soldeza.chat.R;

/**
 * Home tab listing pending cities. It logs each lifecycle step and dismisses its login dialog in
 * G.
 */
public class HomeFragment2 extends androidx.fragment.app.n_2 {

    /**
     * Assigned once in the static block and always 0.
     */
    public static final int DEFAULT_TAB;

    public CityAdapter cityAdapter;
    public LoginDialog dialog;

    public RecyclerView citiesList;
    public RecyclerView roomsList;
    public TextView alertMessage;

    static {
        DEFAULT_TAB = 0;
    }

    @Override
    public final View A(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View inflate = inflater.inflate(R.layout.fragment_home, container, false);

        ArgChecker.logMessage(StringDecoder.decode(-147534393060807L));

        citiesList = (RecyclerView) inflate.findViewById(R.id.cities);
        alertMessage = (TextView) inflate.findViewById(R.id.alert_message);
        roomsList = inflate.findViewById(R.id.rooms);
        // Only the cities list is visible after creation; the rooms list and alert start hidden.
        roomsList.setVisibility(View.GONE);
        alertMessage.setVisibility(View.GONE);

        n();
        LinearLayoutManager citiesLM = new LinearLayoutManager(1);

        // Cities come from the shared ChatRegistry.pendingItems list.
        cityAdapter = new CityAdapter(n(), ChatRegistry.pendingItems);

        citiesList.setLayoutManager(citiesLM);
        citiesList.setAdapter(cityAdapter);

        cityAdapter.clickListener = new ListenerGroup(17, this);

        return inflate;
    }

    @Override
    public final void F() {
        this.S = true;
        ArgChecker.logMessage(StringDecoder.decode(-148208702926279L));
    }

    @Override
    public final void G() {
        this.S = true;
        ArgChecker.logMessage(StringDecoder.decode(-147500033322439L));
        androidx.fragment.app.m_2 dialog = this.dialog;
        // The stored login dialog is dismissed only if one was set.
        if (dialog != null) {
            dialog.X(false, false);
        }
    }

    @Override
    public final void I() {
        this.S = true;
        ArgChecker.logMessage(StringDecoder.decode(-147555867897287L));
    }

    @Override
    public final void B() {
        ArgChecker.logMessage(StringDecoder.decode(-147598817570247L));
        this.S = true;
    }

    @Override
    public final void z(Bundle savedInstanceState) {
        super.z(savedInstanceState);
    }


}
