/*
 * Orders tree VOs by innercode read as a BigInteger, so "10" sorts after "9"; a non-numeric or
 * null innercode throws.
 */
package com.telbera.common.tree;

import java.math.BigInteger;
import java.util.Comparator;

public class ComparatorTree implements Comparator<SuperTreeVO> {
		@Override
		public int compare(SuperTreeVO vo1, SuperTreeVO vo2) {
			BigInteger j1 = new BigInteger(vo1.getInnercode());
			BigInteger j2 = new BigInteger(vo2.getInnercode());
			return j1.compareTo(j2) == -1 ? -1 : j1.equals(j2) ? 0 : 1;
		}
	}
