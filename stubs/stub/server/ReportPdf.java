/*
 * Stand-in for the company's report (B1A/IMCC) server's service-call report (DocCode SCL1): a
 * real one-page PDF (Helvetica text) built from the ticket's data and the chosen scheduling line.
 */
package stub.server;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the report lines, each placed 22 points below the last in one Latin-1 content stream,
 * then writes five numbered objects. It records each object's byte offset for the cross-reference
 * table, so every string is written as ISO-8859-1 bytes to keep those offsets right.
 */
final class ReportPdf {
    private ReportPdf() {}

    static byte[] ticket(String company, JSONObject call, JSONObject sched) {
        JSONObject s = sched == null ? new JSONObject() : sched;
        List<String> lines = new ArrayList<>();
        lines.add(company);
        lines.add("Service call " + call.optString("DocNum") + " (ID " + call.optString("ServiceCallID") + "): " + call.optString("Subject"));
        lines.add("Customer: " + call.optString("CustomerName") + " (" + call.optString("CustomerCode") + ")");
        lines.add("Address: " + s.optString("AddressText", call.optString("BPShipToAddress")));
        lines.add("Item: " + call.optString("ItemCode") + " " + call.optString("ItemDescription"));
        lines.add("Serial number: " + call.optString("InternalSerialNum") + "   Mfr serial number: " + call.optString("ManufacturerSerialNum"));
        lines.add("Priority: " + call.optString("Priority"));
        lines.add("Scheduled: " + s.optString("StartDate") + " " + s.optString("StartTime") + " - " + s.optString("EndDate") + " " + s.optString("EndTime"));
        lines.add("Technician: " + s.optString("TechnicianName", s.optString("Technician")));
        lines.add("Checked in: " + s.optString("CheckInDate") + " " + s.optString("CheckInTime")
                + "   Checked out: " + s.optString("CheckOutDate") + " " + s.optString("CheckOutTime"));
        lines.add("Actual duration: " + s.optString("ActualDuration") + " " + s.optString("ActualDurationType"));
        lines.add("Remarks: " + s.optString("Remark"));
        lines.add("Resolution: " + call.optString("Resolution"));
        lines.add("Status: " + ("tYES".equals(s.optString("IsClosed")) ? "Closed" : "Open"));
        lines.add("Signature: " + s.optString("SignatureName"));
        lines.add("Generated: " + MobileServiceStub.today() + " " + MobileServiceStub.now());

        StringBuilder text = new StringBuilder("BT /F1 16 Tf 50 800 Td (Service Call Report) Tj /F1 11 Tf");
        for (String l : lines) text.append(" 0 -22 Td (").append(escape(l)).append(") Tj");
        text.append(" ET");
        byte[] content = text.toString().getBytes(StandardCharsets.ISO_8859_1);

        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                null};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] offsets = new int[objects.length];
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.size();
            if (objects[i] != null) write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
            else {
                write(out, (i + 1) + " 0 obj\n<< /Length " + content.length + " >>\nstream\n");
                out.write(content, 0, content.length);
                write(out, "\nendstream\nendobj\n");
            }
        }
        int xref = out.size();
        StringBuilder sb = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, sb.toString());
        return out.toByteArray();
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == '(' || c == ')') b.append('\\').append(c);
            else b.append(c < 32 || c > 255 ? '?' : c);
        }
        return b.toString();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
