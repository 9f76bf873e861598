/*
 * createSource builds a new repository on every call, and the three-argument constructor forwards
 * year, month and mask unchanged to DrawHistory's matching constructor.
 */
package app.paging;

import app.data.DrawStore;
import lottery3.EuroGarnoTroDraw;
import lottery3.EuroGarnoTroRepository;

/**
 * Draw history for EuroGarnoTroDraw, with draws loaded from EuroGarnoTroRepository.
 */
public class ResultsPager extends DrawHistory<EuroGarnoTroDraw>
{
	public ResultsPager()
	{
	}

	public ResultsPager(int year, int month, char[] mask)
	{
		super(year, month, mask);
	}

	@Override
	public DrawStore<EuroGarnoTroDraw> createSource()
	{
		return new EuroGarnoTroRepository();
	}
}
