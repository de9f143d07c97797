/*
 * Shows the settings list from the settings_menu string array and opens a dialog for the tapped
 * row. onCreateView stores the activity as context before calling setupMenuList, which needs it
 * for the resources and the adapter. onItemClick maps the row position to one of three dialog
 * fragments, shown through this fragment's manager.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SettingsMenuFragment extends Fragment implements AdapterView.OnItemClickListener{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		
		context = getActivity();
		menuView = inflater.inflate(R.layout.menu_listview, container, false);
		setupMenuList();
		
		return menuView;
	}

	private void setupMenuList() {

		ListView settingsMenuListView = (ListView)menuView.findViewById(R.id.mainMenuListView);
		String[] settingsMenuItems = context.getResources().getStringArray(R.array.settings_menu);
		settingsMenuListView.setAdapter(new ArrayAdapter<String>(context, R.layout.listview_single_row, settingsMenuItems));
		settingsMenuListView.setOnItemClickListener(this);
		
	}

	private Context context;
	private View menuView;



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order of the settings_menu array, so reordering that array changes
		// which dialog each row opens; positions above 2 do nothing.
		switch(position)
		{

		case 0: // Keyboard
		{
			FragmentManager	fragManager = getFragmentManager(); // set fragment manager
		    DialogFragment keyBoardDialog = new KeyboardDialogFragment();
		    // The tag names the dialog inside the fragment manager, so findFragmentByTag can find
		    // it later.
		    keyBoardDialog.show(fragManager, "keyDialog");
			break;
		}
		
		case 1: // Language
		{
			FragmentManager	fragManager = getFragmentManager(); // set fragment manager
		    DialogFragment languageDialog = new LanguageDialogFragment();
		    languageDialog.show(fragManager, "langDialog");
		    break;
		}

		case 2: // Startup
		{
	    	FragmentManager	fragManager = getFragmentManager(); // set fragment manager
	    	DialogFragment startUpDialog = new StartUpDialogFragment();
		    startUpDialog.show(fragManager, "startup");
		    break;
		}
		
		}
	}
}
