/*
 * Checks that the query endpoint with isExport=true returns an xlsx attachment named after the
 * sheet, with the header row and bill values in the controller's column order. It also checks that
 * the same query without isExport returns the page as JSON.
 */
package com.dorrolin.icop.example;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class ExportExcelTest extends ExampleTestBase {

	@Test
	public void queryIsExportedWhenAsked() throws Exception {
		saveBill("EXP-1", "10.5");
		saveBill("EXP-2", "20");
		MockHttpServletResponse response = mvc.perform(get("/example/bill/query").param("search_LIKE_code", "EXP-")
				.param("sort", "code").param("isExport", "true")).andReturn().getResponse();
		assertEquals("attachment;filename=example_bill.xlsx", response.getHeader("Content-Disposition"));

		Sheet sheet = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
		assertEquals("编码", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("EXP-1", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals("单据EXP-2", sheet.getRow(2).getCell(1).getStringCellValue());
		assertEquals(20, sheet.getRow(2).getCell(2).getNumericCellValue(), 0);
		// getLastRowNum is zero-based, so 2 means one header row plus two bill rows, and sorting
		// by code puts EXP-1 before EXP-2.
		assertEquals(2, sheet.getLastRowNum());

		String json = mvc.perform(get("/example/bill/query").param("search_LIKE_code", "EXP-")).andReturn().getResponse().getContentAsString();
		assertEquals(true, json.contains("\"totalElements\":2"));
	}
}
