/*
 * Round-trip tests for ExcelUtils. Beans are exported through its several overloads to xls or
 * xlsx, either in memory or to a servlet response, then read back and compared. Shared fixtures
 * build three bills, B1 with two lines, B2 with none and B3 with one, and metadata trees that
 * place a bill's lines either on the same sheet as the bills or on a separate child sheet. Some
 * tests also open the raw workbook with POI to pin header texts, merged group headers, numeric
 * cell types, row positions and the response file name.
 */
package com.dorrolin.icop.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrolin.icop.report.ExcelMetadata;
import com.dorrolin.icop.report.MappingType;
import com.dorrolin.icop.servlet.ExcelUtils.Suffix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class ExcelUtilsTest {

    /**
     * Parent bean with scalar fields and two List properties. lines is the child collection in
     * most tests; parts is used only where two children are declared.
     */
    public static class Bill {
        private String code;
        private Integer qty;
        private Integer actual;
        private List<Line> lines;
        private List<Line> parts;

        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public Integer getQty() { return qty; }
        public void setQty(Integer qty) { this.qty = qty; }
        public Integer getActual() { return actual; }
        public void setActual(Integer actual) { this.actual = actual; }
        public List<Line> getLines() { return lines; }
        public void setLines(List<Line> lines) { this.lines = lines; }
        public List<Line> getParts() { return parts; }
        public void setParts(List<Line> parts) { this.parts = parts; }
    }

    /**
     * Child row bean with two text columns; note is null in some fixtures.
     */
    public static class Line {
        private String product;
        private String note;

        public String getProduct() { return product; }
        public void setProduct(String product) { this.product = product; }
        public String getNote() { return note; }
        public void setNote(String note) { this.note = note; }
    }

    /**
     * actual is qty minus one, so B1 has 12 and 11. Lines are copied into a mutable ArrayList, so
     * a bill built without lines holds an empty list, not null.
     */
    private static Bill bill(String code, int qty, Line... lines) {
        Bill bill = new Bill();
        bill.setCode(code);
        bill.setQty(qty);
        bill.setActual(qty - 1);
        bill.setLines(new ArrayList<>(Arrays.asList(lines)));
        return bill;
    }

    private static Line line(String product, String note) {
        Line line = new Line();
        line.setProduct(product);
        line.setNote(note);
        return line;
    }

    /**
     * Assertions index the bills by position, so B1, B2 and B3 must stay at 0, 1 and 2.
     */
    private static List<Bill> bills() {
        return Arrays.asList(bill("B1", 12, line("P1", "n1"), line("P2", "n2")), bill("B2", 5), bill("B3", 7, line("P3", "n3")));
    }

    /**
     * model is stored as the class name, the class the metadata names for import to create.
     */
    private static ExcelMetadata metadata(String sheetName, Class<?> model, List<String> labels, List<String> properties) {
        ExcelMetadata metadata = new ExcelMetadata();
        metadata.setSheetName(sheetName);
        metadata.setModel(model.getName());
        metadata.setLabels(labels);
        metadata.setProperties(properties);
        return metadata;
    }

    /**
     * The child is marked as a collection and paired with the name lines, so its rows fill
     * Bill.lines. The parent's labels and properties vary per test.
     */
    private static ExcelMetadata billWithLines(List<String> labels, List<String> properties) {
        ExcelMetadata lines = metadata("明细", Line.class, Arrays.asList("产品", "备注"), Arrays.asList("product", "note"));
        lines.setCollection(true);
        ExcelMetadata bill = metadata("单据", Bill.class, labels, properties);
        bill.setChildNames(Collections.singletonList("lines"));
        bill.setChildren(Collections.singletonList(lines));
        return bill;
    }

    /**
     * B2 was exported with an empty list and comes back with null lines, so an empty child
     * collection is read back as null rather than as an empty list.
     */
    private static void assertLines(List<?> imported) {
        assertEquals(3, imported.size());
        Bill b1 = (Bill) imported.get(0);
        Bill b3 = (Bill) imported.get(2);
        assertEquals("B1", b1.getCode());
        assertEquals(Integer.valueOf(12), b1.getQty());
        assertEquals(2, b1.getLines().size());
        assertEquals("n2", b1.getLines().get(1).getNote());
        assertTrue(((Bill) imported.get(1)).getLines() == null);
        assertEquals("P3", b3.getLines().get(0).getProduct());
    }

    @Test
    public void headersAndPropertiesRoundTripInXlsAndXlsx() {
        // Loops over every Suffix value, so a format added to that enum is covered here too.
        for (Suffix suffix : Suffix.values()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Labels and properties are passed directly, without metadata. The property order sets
            // the column order on export, and import relies on that same order.
            ExcelUtils.exportExcel(Arrays.asList("编码", "数量"), bills(), Arrays.asList("code", "qty"), out, suffix);
            List<Bill> imported = ExcelUtils.importExcel(new ByteArrayInputStream(out.toByteArray()), Arrays.asList("code", "qty"), Bill.class, suffix);
            assertEquals(3, imported.size());
            assertEquals("B3", imported.get(2).getCode());
            assertEquals(Integer.valueOf(7), imported.get(2).getQty());
        }
    }

    @Test
    public void exportToResponseNamesTheFileAfterItsSuffix() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        ExcelUtils.exportExcel(Arrays.asList("编码"), bills(), Arrays.asList("code"), response, "bills", Suffix.XLS);
        // The given name gets the suffix appended, so bills becomes bills.xls.
        assertEquals("attachment;filename=bills.xls", response.getHeader("Content-Disposition"));
        Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(response.getContentAsByteArray()));
        assertEquals("编码", wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
        // Row 0 holds the header, so B2, the second bill, is on row 2.
        assertEquals("B2", wb.getSheetAt(0).getRow(2).getCell(0).getStringCellValue());
    }

    @Test
    public void subListsRoundTripInOneSheet() throws Exception {
        ExcelMetadata metadata = billWithLines(Arrays.asList("编码", "数量"), Arrays.asList("code", "qty"));
        // Mapping the child by label makes import find its columns by header text rather than by
        // position.
        metadata.getChildren().get(0).setMappingType(MappingType.BY_LABEL);
        for (Suffix suffix : Suffix.values()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ExcelUtils.exportExcel(bills(), out, metadata, suffix);

            Sheet sheet = WorkbookFactory.create(new ByteArrayInputStream(out.toByteArray())).getSheetAt(0);
            // qty is written as a numeric cell, not as text.
            assertEquals(CellType.NUMERIC, sheet.getRow(1).getCell(1).getCellTypeEnum());
            // These fixed positions pin the one-sheet layout of bill rows, child blocks and the 行号
            // column. A change to row spacing or header rows in the export fails here.
            assertEquals("行号", sheet.getRow(5).getCell(0).getStringCellValue());
            assertEquals(4, (int) sheet.getRow(8).getCell(0).getNumericCellValue());

            // Import uses the same metadata and suffix as the export, because the bytes are in
            // that format.
            assertLines(ExcelUtils.importExcel(new ByteArrayInputStream(out.toByteArray()), metadata, suffix));
        }
    }

    @Test
    public void subListsKeepTheirChildWhenTheFirstRowHasNone() {
        ExcelMetadata metadata = billWithLines(Arrays.asList("编码"), Arrays.asList("code"));
        metadata.setChildNames(Arrays.asList("lines", "parts"));
        // The second child maps Bill.parts to a single 零件 column holding the product only.
        metadata.setChildren(Arrays.asList(metadata.getChildren().get(0), metadata("零件", Line.class, Arrays.asList("零件"), Arrays.asList("product"))));
        Bill first = bill("B1", 1);
        first.setParts(Arrays.asList(line("X1", null)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // No suffix is passed here or on import below, so both calls use ExcelUtils' own default
        // format and must agree on it.
        ExcelUtils.exportExcel(Arrays.asList(first, bill("B2", 2, line("P1", "n1"))), out, metadata);

        List<?> imported = ExcelUtils.importExcel(new ByteArrayInputStream(out.toByteArray()), metadata);
        // The first bill gets null lines but keeps its part X1, and the second bill's line is read
        // even though the first bill had none.
        assertNull(((Bill) imported.get(0)).getLines());
        assertEquals("X1", ((Bill) imported.get(0)).getParts().get(0).getProduct());
        assertEquals("n1", ((Bill) imported.get(1)).getLines().get(0).getNote());
    }

    @Test
    public void childSheetsWithGroupHeadersRoundTrip() throws Exception {
        // Labels of the form group-title give 数量-计划 and 数量-实际 the group 数量, merged as B1:C1 on row
        // 0, while 编码 has no group and spans both header rows as A1:A2.
        ExcelMetadata metadata = billWithLines(Arrays.asList("编码", "数量-计划", "数量-实际"), Arrays.asList("code", "qty", "actual"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // export places the child metadata on its own sheet named 明细 instead of below each bill.
        ExcelUtils.export(bills(), out, metadata);

        Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(out.toByteArray()));
        Sheet sheet = wb.getSheet("单据");
        assertEquals("数量", sheet.getRow(0).getCell(1).getStringCellValue());
        assertEquals("实际", sheet.getRow(1).getCell(2).getStringCellValue());
        List<String> merged = new ArrayList<>();
        for (CellRangeAddress region : sheet.getMergedRegions()) {
            merged.add(region.formatAsString());
        }
        assertTrue(merged.containsAll(Arrays.asList("A1:A2", "B1:C1")));
        assertEquals(5, (int) wb.getSheet("明细").getRow(3).getCell(0).getNumericCellValue());

        // imports with the same metadata reads the 单据 and 明细 sheets back into bills with their
        // lines.
        List<?> imported = ExcelUtils.imports(new ByteArrayInputStream(out.toByteArray()), metadata);
        assertLines(imported);
        // actual is read from the second header row under group 数量, and B1's 11 is 12 minus one.
        assertEquals(Integer.valueOf(11), ((Bill) imported.get(0)).getActual());
    }

    @Test
    public void unnamedSheetsRoundTripByGroupedLabels() {
        ExcelMetadata metadata = billWithLines(Arrays.asList("编码", "数量-计划", "数量-实际"), Arrays.asList("code", "qty", "actual"));
        // With no sheet names and the parent mapped by label, import must still locate both sheets
        // and resolve the grouped labels back to qty and actual.
        metadata.setSheetName(null);
        metadata.getChildren().get(0).setSheetName(null);
        metadata.setMappingType(MappingType.BY_LABEL);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExcelUtils.export(bills(), out, metadata);

        List<?> imported = ExcelUtils.imports(new ByteArrayInputStream(out.toByteArray()), metadata);
        assertLines(imported);
        assertEquals(Integer.valueOf(11), ((Bill) imported.get(0)).getActual());
    }

    @Test
    public void sheetsPerMetadataRoundTripInXls() {
        ExcelMetadata bill = metadata("单据", Bill.class, Arrays.asList("编码"), Arrays.asList("code"));
        ExcelMetadata line = metadata("产品", Line.class, Arrays.asList("产品"), Arrays.asList("product"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // One list of rows per metadata, paired by index: the bills go to sheet 单据 and the single
        // line to 产品. The raw List type allows the two lists to hold different element types.
        ExcelUtils.export(Arrays.<List>asList(bills(), Arrays.asList(line("P9", null))), out, Arrays.asList(bill, line), Suffix.XLS);

        // Import returns one list per metadata, in the same order as the metadata list.
        List<List> imported = ExcelUtils.imports(new ByteArrayInputStream(out.toByteArray()), Arrays.asList(bill, line), Suffix.XLS);
        // B2 is the second row of the first list, because export keeps the order of the list.
        assertEquals("B2", ((Bill) imported.get(0).get(1)).getCode());
        assertEquals("P9", ((Line) imported.get(1).get(0)).getProduct());
    }

    @Test
    public void everyMetadataExportRefusesMissingMetadata() {
        // Each export entry point, including the form with an empty metadata list, must reject
        // missing metadata with the same message.
        List<Runnable> exports = Arrays.asList(
                () -> ExcelUtils.exportExcel(bills(), new ByteArrayOutputStream(), null),
                () -> ExcelUtils.export(bills(), new ByteArrayOutputStream(), (ExcelMetadata) null),
                () -> ExcelUtils.export(Collections.<List>emptyList(), new ByteArrayOutputStream(), Collections.<ExcelMetadata>emptyList()));
        for (Runnable export : exports) {
            try {
                export.run();
                // AssertionError is not a RuntimeException, so it escapes the catch below and
                // fails the test when an export does not throw.
                throw new AssertionError("元数据为空时应抛出异常");
            } catch (RuntimeException e) {
                assertEquals("excel元数据不能为空!", e.getMessage());
            }
        }
    }
}
