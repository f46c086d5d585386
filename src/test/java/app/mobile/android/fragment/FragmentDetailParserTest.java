/*
 * Checks FragmentDetailParser two ways: by loading every raw resource that contains "<Root>"
 * through its resource id, and by parsing a hand-written XML file through its path. The first test
 * checks structural rules every screen relies on; the second checks exact field values, defaults,
 * and that one unknown cell type makes the whole parse return null.
 */
package app.mobile.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import app.mobile.util.ResourceUtil;
import b1.mobile.test.AppTest;
import b1.service.mobile.android.R;

public class FragmentDetailParserTest extends AppTest {

    @Test
    public void everyRawDetailFileParsesIntoCellsWithTypesAndTitlesTheScreensResolve() throws Exception {
        int files = 0;
        // Raw resources are found by reflection on R.raw; files without "<Root>" are skipped as
        // not being detail files.
        for (Field raw : R.raw.class.getFields()) {
            int id = raw.getInt(null);
            try (InputStream in = ResourceUtil.getResources().openRawResource(id)) {
                if (!new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<Root>")) {
                    continue;
                }
            }
            files++;
            FragmentDetail detail = new FragmentDetailParser().loadDetail(id);
            assertNotNull(raw.getName(), detail);
            // Each detail needs at least one segment.
            assertFalse(raw.getName(), detail.getSegments().isEmpty());
            for (FragmentSegment segment : detail.getSegments()) {
                for (FragmentSection section : segment.getSections()) {
                    // List sections are only required to name their bind value; their cells are
                    // not checked.
                    if (section.getSectionType() == FragmentSection.SectionType.Section_List) {
                        assertNotNull(raw.getName(), section.getListBindValue());
                        continue;
                    }
                    assertFalse(raw.getName(), section.getFragmentCells().isEmpty());
                    for (FragmentCell cell : section.getFragmentCells()) {
                        String where = raw.getName() + " " + cell.getTitle();
                        assertNotNull(where, cell.getCellType());
                        // The cell title is a string resource name and must resolve to non-empty
                        // text.
                        assertFalse(where, ResourceUtil.getStringByName(cell.getTitle()).isEmpty());
                        for (KVO kvo : cell.getKVOList()) {
                            // Every KVO pair in these files is keyed "value".
                            assertEquals(where, "value", kvo.getKey());
                            assertNotNull(where, kvo.getValue());
                        }
                    }
                }
            }
        }
        // A floor on the count keeps the test from passing with every file skipped.
        assertTrue(files >= 17);
    }

    @Test
    public void requiredMarksListSectionsAndDefaultsAreReadAndAnUnknownCellTypeGivesNoDetail() throws Exception {
        // Two segments, the second empty; the first holds a list section and a section with one
        // required edit cell and one detail cell without Need or ActType.
        String xml = "<?xml version=\"1.0\"?><Root><Title>T</Title><Segment>"
                + "<Section><Type>Section_List</Type><ListBindValue>udfs</ListBindValue></Section><Section>"
                + "<Cell><Placeholder><Need>1</Need></Placeholder><Title>REMARKS</Title><CellType>Edit_Box</CellType>"
                + "<ActType>Edit_Act_String</ActType><KVO><Key>value</Key><Value>remark</Value></KVO></Cell>"
                + "<Cell><Title>ITEM_CODE</Title><CellType>Detail_Value</CellType></Cell>"
                + "</Section></Segment><Segment/></Root>";
        File file = File.createTempFile("detail", ".xml");
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        FragmentDetail detail = new FragmentDetailParser().loadDetail(file.getPath());
        assertEquals("T", detail.getTitle());
        // The empty Segment element still counts as a segment.
        assertEquals(2, detail.getSegments().size());
        FragmentSection list = detail.getSegments().get(0).getSections().get(0);
        assertEquals(FragmentSection.SectionType.Section_List, list.getSectionType());
        assertEquals("udfs", list.getListBindValue());
        FragmentCell remarks = detail.getSegments().get(0).getSections().get(1).getFragmentCells().get(0);
        FragmentCell item = detail.getSegments().get(0).getSections().get(1).getFragmentCells().get(1);
        assertTrue(remarks.isNeed());
        assertEquals(FragmentCell.ActionType.Edit_Act_String, remarks.getActionType());
        assertEquals("remark", remarks.getKVOList().get(0).getValue());
        // Without Need and ActType a cell is not required and gets Detail_Act_None.
        assertFalse(item.isNeed());
        assertEquals(FragmentCell.ActionType.Detail_Act_None, item.getActionType());

        // "Edit_Boxes" names no cell type; the parser returns null for the whole file instead of
        // skipping that cell.
        Files.write(file.toPath(), xml.replace("Edit_Box", "Edit_Boxes").getBytes(StandardCharsets.UTF_8));
        assertNull(new FragmentDetailParser().loadDetail(file.getPath()));
    }
}
