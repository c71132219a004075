/*
 * Sorts SuperTreeVO nodes carrying only an innercode through ComparatorTree and expects ascending
 * numeric order, keeping the duplicate 99 twice.
 */
package com.telbera.common.tree;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ComparatorTreeTest {

	private static SuperTreeVO node(String innercode) {
		SuperTreeVO vo = new SuperTreeVO();
		vo.setInnercode(innercode);
		return vo;
	}

	@Test
	public void ordersByInnercodeAsANumber() {
		List<SuperTreeVO> nodes = new ArrayList<>(Arrays.asList(node("1002"), node("99"), node("100201"), node("1001"), node("99")));
		nodes.sort(new ComparatorTree());
		List<String> codes = new ArrayList<>();
		for (SuperTreeVO vo : nodes) {
			codes.add(vo.getInnercode());
		}
		// A string comparison would put 1001 before 99, since '1' sorts before '9', so this order
		// checks numeric ranking.
		assertEquals(Arrays.asList("99", "99", "1001", "1002", "100201"), codes);
	}
}
