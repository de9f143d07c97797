/*
 * Lists SI prefixes under a heading built from the ten_power_n string. The adapter's constructor
 * builds one SiUnit per entry of three parallel string arrays. getView then binds a row's title,
 * symbol and exponent, and the exponent and heading are rendered as HTML.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SiUnitFragment extends Fragment {
	
	private View	rootView;

	@Override
	public View onCreateView(LayoutInflater	inflater,	ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.si_unit_listview, container, false);
		
		setupSiUnitViews();
		
		return rootView;
	}
	
	private	void setupSiUnitViews() {
		
		TextView siUnitPowerTextView = (TextView)rootView.findViewById(R.id.tvSiUnitPower);
		// Html.fromHtml turns tags in the resource into styled spans, where setText on the raw
		// string would show the tags as text.
		siUnitPowerTextView.setText(Html.fromHtml(getString(R.string.ten_power_n)));
		
		ListView siUnitListView = (ListView)rootView.findViewById(R.id.lvSiUnit);
		siUnitListView.setAdapter(new SiUnitAdapter(getActivity()));

	}
	
	class SiUnitAdapter extends BaseAdapter {

		ArrayList<SiUnit> units = new ArrayList<SiUnit>();
		Context	context;

		public SiUnitAdapter(Context	context)
		{
			this.context = context;
			Resources	res = context.getResources();
			String[] titles = res.getStringArray(R.array.si_unit_title);
			String[] symbols = res.getStringArray(R.array.si_unit_symbol);
			String[] exponents = res.getStringArray(R.array.si_unit_exponent);

			// titles sets the count, so symbols and exponents need at least as many entries or the
			// loop throws ArrayIndexOutOfBoundsException; extra entries are ignored. For example,
			// 20 titles with 19 symbols fails at index 19.
			for	(int index=0;	index < titles.length;	index++)	{
				units.add(new	SiUnit(titles[index], symbols[index], exponents[index]));
			}
		}

		@Override public int getCount()	{
			return units.size();
		}

		@Override	public Object getItem(int position)	{
			return units.get(position);
		}

		/**
		 * The position doubles as the id because the list is fixed once it is built.
		 */
		@Override	public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflation happens only when nothing is recycled, but
		 * all three fields are always rebound.
		 */
		@Override	public View getView(int position, View convertView, ViewGroup parent)	{
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater)	context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.si_unit_listview_row, parent,	false);
			}			

			TextView	titleTV = (TextView)convertView.findViewById(R.id.tvSiUnitTitle);
			TextView	symbolTV = (TextView)convertView.findViewById(R.id.tvSiUnitSymbol);
			TextView	exponentTV = (TextView)convertView.findViewById(R.id.tvSiUnitExponent);			
			// The position indexes units directly, which is valid because getCount reports
			// units.size().
			SiUnit unit = units.get(position);
			titleTV.setText(unit.title);
			symbolTV.setText(unit.symbol);
			exponentTV.setText(Html.fromHtml(unit.exponent));

			return convertView;
		}
	}

	/**
	 * Holds one row's three strings; exponent is parsed as HTML in getView.
	 */
	class SiUnit {

		String title;
		String symbol;
		String exponent;

		public SiUnit(String	title,	String	symbol,	String exponent)	{
			this.title = title;
			this.symbol = symbol;
			this.exponent = exponent;
		}
	}

}
