package br.anima.sol.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import br.anima.sol.HorarioItemFragment;
import br.anima.sol.domain.Horario;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

/**
 * Pager with one page per day of the current year. Each page holds the Horario entries whose span
 * covers that day.
 */
public class AdapterHorario extends FragmentPagerAdapter
{
	Context mContext;
	ArrayList<Horario> mItems;
	FragmentManager mFragmentManager;
	/**
	 * Today in UTC. Only its year matters, because every page replaces the day of year.
	 */
	LocalDate mCurrentDate = DateTime.now(DateTimeZone.UTC).toLocalDate();

	@SuppressLint("UseSparseArrays")
	public AdapterHorario(FragmentManager fm, Context context, ArrayList<Horario> items)
	{
		super(fm);
		mContext = context;
		mItems = items;
		mFragmentManager = fm;
		
		// A null list is treated as empty, so getSchedules can always iterate.
		if (mItems == null)
			mItems = new ArrayList<Horario>();
	}

	@Override
	public Fragment instantiateItem(ViewGroup container, int position)
	{
		Fragment fragment = getItem(position);

		FragmentTransaction trans = mFragmentManager.beginTransaction();
		// Tags each page "fragment:" plus its position. The page built on an earlier visit, which
		// destroyItem only detached, is removed so that pages do not pile up.
		Fragment old = mFragmentManager.findFragmentByTag("fragment:" + position);
		if (old != null)
			trans.remove(old);
		trans.add(container.getId(), fragment, "fragment:" + position);

		// Allows the page to be added even after state is saved; the addition can then be lost on
		// restore. It runs at once, so the next visit finds the page by its tag.
		trans.commitNowAllowingStateLoss();
		return fragment;
	}

	@Override
	public Fragment getItem(int position)
	{
        // Position 0 is 1 January, so position 31 is 1 February.
        mCurrentDate = mCurrentDate.withDayOfYear(position + 1);
		return new HorarioItemFragment(mContext, mCurrentDate, getSchedules(mCurrentDate));
	}
	
	private ArrayList<Horario> getSchedules(LocalDate date)
	{
		ArrayList<Horario> horarios = new ArrayList<Horario>();
		
		for (Horario h : mItems)
		{
			LocalDate dateInitial = h.getDataInicio().toLocalDate();
			LocalDate dateEnd = h.getDataFim().toLocalDate();
			
			// Both ends are inclusive, so a schedule running from the 10th to the 12th appears on
			// three pages.
			if ((dateInitial.isEqual(date) || dateInitial.isBefore(date)) && 
					(dateEnd.isEqual(date) || dateEnd.isAfter(date)))
			{
				horarios.add(h);
			}
		}
		
		return horarios;
	}

	@Override
	public int getItemPosition(Object object)
	{
		// POSITION_NONE makes the pager rebuild every page when the data set changes.
		return POSITION_NONE;
	}

    @Override
    public int getCount()
    {
        return mCurrentDate.dayOfYear().getMaximumValue();
    }

    @Override
	public CharSequence getPageTitle(int position)
	{
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd/MMM/yyyy", Locale.getDefault());
        return (sdf.format(mCurrentDate.withDayOfYear(position + 1).toDate()));
	}
}
