/*
 * Draws a one-day timetable. It builds one row per hour, then one bordered block per Horario,
 * placed by its start time and sized by its duration. onCreateView either shows an empty message
 * or runs calculateHours and then configureListView. That order matters because the row range and
 * every block offset come from initialHour. The hour rows are chained one below another.
 * constructScheduledItems turns each Horario into a ScheduledItem and records mutual overlaps by
 * UUID. Blocks are placed tallest first, so overlapping blocks split the width and sit side by
 * side.
 */
package br.anima.sol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.anima.sol.domain.Horario;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.helper.ViewIdGenerator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Minutes;

/**
 * If the framework recreates this fragment through the empty constructor, mItems stays null, so
 * onCreateView shows the empty message instead of the timetable.
 */
@SuppressLint("ValidFragment")
public class HorarioItemFragment extends Fragment {
	public static final String ARG_OBJECT = "object";
	private LocalDate mDate;
	/**
	 * Filled by constructScheduledItems, one entry per Horario, and sorted in place by
	 * configureListView. Only the Context constructor creates it.
	 */
	private ArrayList<ScheduledItem> mScheduledItems;
	private ArrayList<Horario> mItems;
	private Context mContext;

	// Hora Incial/Final
	int initialHour;
	/**
	 * Last hour row drawn, inclusive. initialHour is the first. calculateHours sets both, and
	 * constructScheduledItems measures block offsets from initialHour.
	 */
	int endHour;

	public HorarioItemFragment() {
	}

	/**
	 * Only this constructor sets mContext and mScheduledItems, which the timetable path needs.
	 */
	public HorarioItemFragment(Context context, LocalDate date, ArrayList<Horario> items) {
		mContext = context;
		mDate = date;
		mScheduledItems = new ArrayList<ScheduledItem>();
		mItems = items;
	}

	/**
	 * Sets only the date: Calendar months are zero-based, so January is 0, and the current time of
	 * day is dropped by toLocalDate. With no items, the view shows the empty message.
	 */
	public HorarioItemFragment(int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.set(year, monthOfYear, dayOfMonth);

		mDate = new DateTime(calendar.getTime()).toLocalDate();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_horario_item, container, false);
		// calculateHours dereferences the first and last Horario, so it runs only on a non-empty
		// list.
		if (mItems != null && mItems.size() > 0) {
			calculateHours();
			configureListView(view);
		} else {
			RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.relContent);
			// Stretching the container lets the empty message fill the page rather than an hour
			// grid.
			rel.getLayoutParams().height = LayoutParams.MATCH_PARENT;
			TextView textViewMessage = (TextView) inflater.inflate(R.layout.view_custom_empty, rel, true).findViewById(R.id.textViewMessage);
			textViewMessage.setText(R.string.nenhuma_aula);
		}

		return view;
	}

	/**
	 * Finds the earliest start and the latest end; strict comparisons keep the first of equal
	 * items. Example: 08:00–09:40 and 19:00–22:30 on mDate give initialHour 8 and endHour 22, so
	 * 15 rows are drawn. An end at exactly 22:00 also gives 22.
	 */
	private void calculateHours() {
		Horario firstHorario = null;
		Horario lastHorario = null;

		for (Horario h : mItems) {
			if (firstHorario == null) {
				firstHorario = h;
			} else if (firstHorario.getDataInicio().isAfter(h.getDataInicio())) {
				firstHorario = h;
			}

			if (lastHorario == null) {
				lastHorario = h;
			} else if (lastHorario.getDataFim().isBefore(h.getDataFim())) {
				lastHorario = h;
			}
		}

		// A start on another day, such as the day before, shows the grid from midnight (hour 0)
		// instead. An end on another day likewise shows it through to 23.
		boolean isSameDayFirst = firstHorario.getDataInicio().toLocalDate().isEqual(mDate);
		if (isSameDayFirst) {
			initialHour = firstHorario.getDataInicio().getHourOfDay();
		} else {
			initialHour = 0;
		}

		boolean isSameDayLast = lastHorario.getDataFim().toLocalDate().isEqual(mDate);
		if (isSameDayLast) {
			endHour = lastHorario.getDataFim().getHourOfDay();
		} else {
			endHour = 23;
		}
	}

	@SuppressLint({ "DefaultLocale", "NewApi" })
	private void configureListView(View view) {
		RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.relContent);

		// Converts dp to pixels: 8dp text margin, 30dp hour-label column, and 120dp per hour row.
		// At density 2 a row is 240px.
		int marginText = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());

		int idBefore = 0;
		// Each row is laid out below the id returned for the previous one. Passing 0 first leaves
		// the first row at the top.
		for (int i = initialHour; i <= endHour; i++) {
			idBefore = createHours(view, rel, width, height, idBefore, i);
		}

		// Passes the label column plus a 10px gap. constructScheduledItems subtracts this from the
		// screen width to get each block's full width.
		constructScheduledItems(width + 10, height);

		// Holds the codes of blocks already added. A block's left offset counts its conflicts
		// found here, so after the descending height sort below, the tallest of an overlapping
		// group takes column 0. Example: A (400px) overlaps B (200px). Both have one conflict, so
		// each gets half the width. A goes in at offset 0, and B goes in one half-width to the
		// right.
		ArrayList<UUID> objectConstructed = new ArrayList<UUID>();

		// Ordena a lista do item mais alto ao mais baixo
		Collections.sort(mScheduledItems, Collections.reverseOrder(new Comparator<ScheduledItem>() {

			@Override
			public int compare(ScheduledItem lhs, ScheduledItem rhs) {
				return Integer.valueOf(lhs.height).compareTo(rhs.height);
			}
		}));

		for (ScheduledItem s : mScheduledItems) {

			int id = ViewIdGenerator.generateViewId();
			LinearLayout linearLayout = new LinearLayout(view.getContext());
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);

			// Faço uma camada para ter a opção da borda
			LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.background_scheduleditem);

			// Pego o GradientDrawable pelo índice do layerDrawable
			GradientDrawable drawable = (GradientDrawable) layerDrawable.getDrawable(0);

			// Cor da borda
			drawable.setStroke(5, SessionHelper.getCorPrimaria(mContext));

			// setBackground exists from API 16; older devices use the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				linearLayout.setBackground(layerDrawable);
			} else {
				linearLayout.setBackgroundDrawable(layerDrawable);
			}

			linearLayout.setId(id);

			TextView textView = new TextView(view.getContext());
			textView.setText(s.name.toUpperCase(Locale.getDefault()));
			textView.setTextColor(Color.WHITE);
			textView.setEllipsize(TextUtils.TruncateAt.END);

			// 5 = espaço da barra lateral
			textView.setWidth(s.getWidth() - (marginText + 5));
			textView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

			// 5 = espaço da barra lateral
			LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(s.getWidth() - (marginText + 5), LayoutParams.WRAP_CONTENT);

			textViewParams.setMargins(marginText, 0, marginText, 0);
			linearLayout.addView(textView, textViewParams);

			// The block is 5px narrower than its share of the width, and its height is the
			// duration in pixels.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(s.getWidth() - 5, s.height);

			// The left margin is the label column, a 10px gap, and the column offset. The top
			// margin is the pixel position worked out from the start time.
			layoutParams.setMargins(width + 10 + s.getColumnPosition(objectConstructed), // Início 

					// 10 = margin right da disciplina
					s.rowPosition, 10, 0); // Final

			rel.addView(linearLayout, layoutParams);
			// Recording the code after placing the block lets later, shorter blocks that overlap
			// it move one column right.
			objectConstructed.add(s.code);
		}
	}

	/**
	 * Converts minutes to pixels with integer division, so a 240px hour gives 4px per minute.
	 * Example with initialHour 8: a class from 08:30 to 10:10 lasts 100 minutes, giving a height
	 * of 400. Its top is 0*240 + 30*4 = 120, plus the fixed 9dp shift.
	 */
	private void constructScheduledItems(int width, int height) {
		int fixMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());

		DateTime start;
		DateTime end;
		for (Horario h : mItems) {
			start = h.getDataInicio();
			end = h.getDataFim();

			Minutes minutes = Minutes.minutesBetween(start, end);
			int sizeMinutes = height / 60;
			int sizeHeight = minutes.getMinutes() * sizeMinutes;
			int marginTop = ((start.getHourOfDay() - initialHour) * height) + (start.getMinuteOfHour() * sizeMinutes);

			ScheduledItem item = new ScheduledItem();
			item.height = sizeHeight;
			item.rowPosition = marginTop + fixMargin;
			item.name = h.getNome();
			item.backgroundColor = Color.BLUE;

			// Full usable width is the screen width minus the offset passed in. getWidth later
			// divides it among overlapping blocks.
			item.width = mContext.getResources().getDisplayMetrics().widthPixels - width;

			// Runs before the add, so the item is compared only with earlier items and never with
			// itself. Each overlapping pair is found once, and both sides are recorded.
			checkConflict(item);

			mScheduledItems.add(item);
		}
	}

	/**
	 * Marks both items of each overlapping pair; addConflict ignores repeats.
	 */
	private void checkConflict(ScheduledItem item) {
		for (ScheduledItem s : mScheduledItems) {
			if (item.checkConflict(s)) {
				item.addConflict(s.code);
				s.addConflict(item.code);
			}
		}
	}

	/**
	 * Cria a view das horas
	 * 
	 * @return Id da view
	 */
	private int createHours(View view, RelativeLayout rel, int width, int height, int idBefore, int hour) {
		// Each row is a full-width view, height pixels tall. Inside it, a horizontal strip holds
		// the hour number and then a 1px gray line filling the rest. The returned id lets the next
		// row be placed below this one.
		int currentId = ViewIdGenerator.generateViewId();
		LinearLayout linearLayout = new LinearLayout(view.getContext());
		linearLayout.setId(currentId);

		LinearLayout linearLayout2 = new LinearLayout(view.getContext());
		linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout2.setGravity(Gravity.CENTER_VERTICAL);

		TextView textView = new TextView(view.getContext());
		textView.setText(String.valueOf(hour));
		textView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));

		FrameLayout frameLayout = new FrameLayout(view.getContext());
		frameLayout.setBackgroundColor(getResources().getColor(R.color.light_gray));

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		// Raw 15px left margin, not converted from dp.
		textParams.setMargins(15, 0, 0, 0);

		linearLayout2.addView(textView, textParams);

		// Linha horizontal de 1px
		LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);

		// The 10px right margin keeps the line off the right edge.
		frameParams.setMargins(0, 0, 10, 0);

		linearLayout2.addView(frameLayout, frameParams);

		linearLayout.addView(linearLayout2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);

		// The first row has no BELOW rule, so it sits at the top of the RelativeLayout.
		if (idBefore != 0) {
			layoutParams.addRule(RelativeLayout.BELOW, idBefore);
		}

		rel.addView(linearLayout, layoutParams);
		return currentId;
	}

	/**
	 * One drawn block in pixel units: a vertical position, a height, a full width, and the UUIDs
	 * of overlapping blocks.
	 */
	public class ScheduledItem {
		public UUID code = UUID.randomUUID();
		public int height;
		public ArrayList<UUID> conflicts = new ArrayList<UUID>();
		public int backgroundColor;
		public int width;
		public int rowPosition;
		public String name;

		/**
		 * Returns the left offset: the number of conflicting blocks already placed times this
		 * block's share of the width. Example: width 1000 with two conflicts gives a share of 333.
		 * If one conflict is already placed, the offset is 333.
		 */
		public int getColumnPosition(ArrayList<UUID> objectConstructed) {
			int columns = 0;
			for (UUID c : conflicts) {
				if (objectConstructed.contains(c)) {
					columns++;
				}
			}

			return getWidth() * columns;
		}

		/**
		 * Treats each block as the half-open range [rowPosition, rowPosition + height), and the
		 * test is symmetric. Example: [120,520) and [520,600) only touch, so they do not conflict.
		 * [120,520) and [500,600) do.
		 */
		public boolean checkConflict(ScheduledItem s) {
			return ((this.rowPosition <= s.rowPosition) && ((this.rowPosition + this.height) > s.rowPosition)) || ((this.rowPosition >= s.rowPosition) && (this.rowPosition < s.rowPosition + s.height));
		}

		/**
		 * The list check keeps each UUID once, so getWidth's divisor counts distinct blocks.
		 */
		public void addConflict(UUID id) {
			if (!conflicts.contains(id)) {
				conflicts.add(id);
			}
		}

		/**
		 * Splits the width evenly between this block and every block it overlaps. Integer division
		 * rounds down, so 1000 with two conflicts gives 333.
		 */
		public int getWidth() {
			return width / (conflicts.size() + 1);
		}

	}

	public LocalDate getDate() {
		return mDate;
	}
}
