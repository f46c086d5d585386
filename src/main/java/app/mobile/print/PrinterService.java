/*
 * Started service that prints a service-call ticket over the BLE connection held by
 * BlePrinterManager. onStartCommand takes the Scheduling and orders extras and runs printTicket on
 * a new thread. printTicket writes a header of call fields, then each sales order's lines and
 * totals, a grand total, the signature image when present, and a footer. It then closes the BLE
 * connection. Nothing prints if no write characteristic has been discovered.
 */
package app.mobile.print;

import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.businesslogic.servicecall.ServiceSettings;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.service.SalesOrderForServiceCall;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.BitmapLoader;
import app.mobile.util.FileSaver;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrinterService extends Service {

    /**
     * Replaced on each start by the intent's "orders" extra.
     */
    public List<SalesOrderForServiceCall> salesOrders = new ArrayList<>();

    /**
     * Set from the "Scheduling" extra; printTicket reads scheduling.serviceCall without a null
     * check, so the extra must be present.
     */
    private Scheduling scheduling;
    private void printTicket(){

        // Null until a connection has finished service discovery with a writable characteristic,
        // in which case the method returns without output.
        if(BlePrinterManager.getInstance(getApplicationContext()).getWriteCharacteristic()!=null){

            final BluetoothGattCharacteristic characteristic = BlePrinterManager.getInstance(getApplicationContext()).getWriteCharacteristic();
            // Forces write-without-response, even when the characteristic came from the
            // acknowledged-write list.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            BluetoothPrinter printer = new BluetoothPrinter( BlePrinterManager.getInstance(getApplicationContext()).gatt,characteristic);
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.writeData(EscPosCommands.ALIGN_CENTER);
            printer.printText(ResourceUtil.getStringById(R.string.TICKET_SUMMARY));
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.writeData(EscPosCommands.ALIGN_LEFT);
            // Each header line has the form "label : value " with a trailing space; nullToEmpty
            // prints missing values as blank.
            printer.printText(String.format("%s : %s ",ResourceUtil.getStringById(R.string.SUBJECT), ServiceCallHelper.nullToEmpty(scheduling.serviceCall.subject)));
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.printText(String.format("%s : %s ",ResourceUtil.getStringById(R.string.CUSTOMER), ServiceCallHelper.nullToEmpty(ServiceCallHelper.getCustomerDisplayName(scheduling))));
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.printText(String.format("%s : %s ",ResourceUtil.getStringById(R.string.CONTACT_PERSON), ServiceCallHelper.nullToEmpty(scheduling.serviceCall.contactName)));
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.printText(String.format("%s : %s ",ResourceUtil.getStringById(R.string.SERVICE_CALL), scheduling.serviceCall.docNum==null?"":scheduling.serviceCall.docNum));
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.printText(String.format("%s : %s ",ResourceUtil.getStringById(R.string.SERVICE_CONTRACT),ServiceCallHelper.getContractDisplayText(scheduling)));
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.printText(String.format("%s : %s ",ResourceUtil.getStringById(R.string.TECHNICIAN),ServiceCallHelper.getTechnicianDisplayName(scheduling)));
            printer.writeData(EscPosCommands.LINE_FEED);
            // Prints the start and end as one range on a single line.
            printer.printText(String.format("%s : %s - %s",ResourceUtil.getStringById(R.string.DATE_TIME), ServiceCallHelper.formatDateTime(scheduling.dtStartDate), ServiceCallHelper.formatDateTime(scheduling.dtEndDate)));
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.printText("- - - - - - - - - - - - - - - -");
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.printText(String.format("%s : %s ",ResourceUtil.getStringById(R.string.ADDRESS),ServiceCallHelper.nullToEmpty(scheduling.addressText)));
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.printText(String.format("%s : %s ",ResourceUtil.getStringById(R.string.ITEM_NUMBER),ServiceCallHelper.nullToEmpty(scheduling.serviceCall.itemCode)));
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.printText(String.format("%s : %s ",ResourceUtil.getStringById(R.string.SERVICE_ITEM_DESC),ServiceCallHelper.nullToEmpty(scheduling.serviceCall.itemDescription)));
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.printText(String.format("%s : %s ",ResourceUtil.getStringById(R.string.SERIAL_NUMBER),ServiceCallHelper.nullToEmpty(scheduling.serviceCall.internalSerialNum)));
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.printText(String.format("%s : %s ",ResourceUtil.getStringById(R.string.MFR_SERIAL_NO),ServiceCallHelper.nullToEmpty(scheduling.serviceCall.manufacturerSerialNum)));
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.printText(String.format("%s : %s ",ResourceUtil.getStringById(R.string.ACTUAL_DURATION),ServiceCallHelper.getActualDurationText(scheduling)));
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.printText(String.format("%s : %s ",ResourceUtil.getStringById(R.string.REMARKS),ServiceCallHelper.nullToEmpty(scheduling.remark)));
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.printText(String.format("%s : %s ",ResourceUtil.getStringById(R.string.RESOLUTION),ServiceCallHelper.nullToEmpty(scheduling.serviceCall.resolution)));
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.printText("- - - - - - - - - - - - - - - -");
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.printText("- - - - - - - - - - - - - - - -");
            printer.writeData(EscPosCommands.LINE_FEED);
            // The grand total takes the currency of the last order, so orders of 100 EUR and 50
            // USD would print a grand total of 150 USD.
            String currency="";
            double totalSum = 0;
            for(SalesOrderForServiceCall sales:salesOrders){

                // The same getTotalDiscountVL value is printed as that order's document total
                // below.
                totalSum += sales.getTotalDiscountVL();
                currency = sales.docCurrency;

                printer.writeData(EscPosCommands.LINE_FEED);
                printer.printText(String.format("%s %s ", ResourceUtil.getStringById(R.string.SALES_ORDER),sales.docNum));
                printer.writeData(EscPosCommands.LINE_FEED);
                printer.writeData(EscPosCommands.CHAR_SIZE_NORMAL);
                printer.printText("- - - - - - - - - - - - - - - -");


                for(SalesOrderLine lines : sales.documentLines){
                    printer.writeData(EscPosCommands.ALIGN_LEFT);
                    printer.writeData(EscPosCommands.LINE_FEED);
                    // Each line prints "code : description". A three-column row follows with unit
                    // price and currency times quantity, and the discount percent. Then the line
                    // total goes in the right-hand column.
                    printer.printText(String.format("%s : %s ",lines.itemCode, lines.itemDescription));
                    printer.writeData(EscPosCommands.LINE_FEED);
                    printer.printThreeColumns(ResourceUtil.getStringById(R.string.ITEMS),String.format("%s %s * %s", StringUtils.formatAmount(lines.unitPrice),lines.currency, StringUtils.formatAmount(lines.quantity)),
                            String.format("%s %s",StringUtils.formatAmount(lines.discountPercent),"%"));
                    printer.printTwoColumns("",String.format("%s %s", StringUtils.formatAmount(lines.lineTotalVL),lines.docCurrency));
                }

                printer.writeData(EscPosCommands.LINE_FEED);
                printer.writeData(EscPosCommands.ALIGN_LEFT);
                printer.printText("- - - - - - - - - - - - - - - -");
                printer.writeData(EscPosCommands.LINE_FEED);
                printer.printTwoColumns(ResourceUtil.getStringById(R.string.DISCOUNT_PERCENT_F), String.format("%s %s", StringUtils.formatAmount(sales.discountPercent), "%"));
                printer.writeData(EscPosCommands.LINE_FEED);
                printer.printTwoColumns(ResourceUtil.getStringById(R.string.DISCOUNT_AMOUNT), String.format("%s %s", StringUtils.formatAmount(sales.totalDiscountVL), sales.docCurrency));
                printer.writeData(EscPosCommands.LINE_FEED);
                printer.printTwoColumns(ResourceUtil.getStringById(R.string.TAX), String.format("%s %s", StringUtils.formatAmount(sales.vatSumVl), sales.docCurrency));
                printer.writeData(EscPosCommands.LINE_FEED);
                // The double is turned into text before formatting; for example 150.0 becomes
                // "150.0".
                printer.printTwoColumns(ResourceUtil.getStringById(R.string.DOCUMENT_TOTAL), String.format("%s %s", StringUtils.formatAmount(sales.getTotalDiscountVL()+""), sales.docCurrency));
                printer.writeData(EscPosCommands.LINE_FEED);
                printer.printTwoColumns(ResourceUtil.getStringById(R.string.ROUNDING), String.format("%s %s", StringUtils.formatAmount(sales.roundingVL), sales.docCurrency));
                printer.writeData(EscPosCommands.LINE_FEED);
                printer.printText("- - - - - - - - - - - - - - - -");
                printer.writeData(EscPosCommands.LINE_FEED);
                printer.printText("- - - - - - - - - - - - - - - -");
            }

            // With no orders, the grand total line is left out.
            if(salesOrders.size()!=0) {
                printer.writeData(EscPosCommands.LINE_FEED);
                printer.printTwoColumns(ResourceUtil.getStringById(R.string.GRAND_TOTAL), String.format("%s %s", StringUtils.formatAmount(totalSum+""), currency));
            }

            printer.writeData(EscPosCommands.LINE_FEED);
            printer.writeData(EscPosCommands.ALIGN_CENTER);

            // The signature prints only when its file exists and signatures are enabled in the
            // settings. A null result from loadScaledBitmap also skips it.
            final File sigFile = FileSaver.fileAt(scheduling.signatureName);
            Bitmap bmp = null;
            if(sigFile.exists() && ServiceSettings.isSignatureEnabled()){
                bmp = BitmapLoader.loadScaledBitmap(sigFile);
            }
            if(bmp!=null){
                printer.printBitmap(bmp);
            }
            printer.printText("\n");
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.writeData(EscPosCommands.ALIGN_CENTER);
            printer.printText(ResourceUtil.getStringById(R.string.SERVICE_APP_NAME));
            printer.writeData(EscPosCommands.CHAR_SIZE_NORMAL);
            // Blank lines and feeds push the footer out before the connection closes.
            printer.printText("\n\n\n\n\n");
            printer.writeData(EscPosCommands.LINE_FEED);
            printer.writeData(EscPosCommands.LINE_FEED);
            // Printing ends by closing the connection, so the next ticket needs a new connect, for
            // example through the scan dialog.
            BlePrinterManager.getInstance(getApplicationContext()).disconnect();

        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts nothing. Each start overwrites the shared fields and spawns its own
        // thread, so overlapping starts share scheduling and salesOrders.
        if(intent!=null) {
            scheduling = (Scheduling)intent.getSerializableExtra("Scheduling");
            salesOrders = (List)intent.getSerializableExtra("orders");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    printTicket();
                }
            }).start();
        }

        return super.onStartCommand(intent, flags, startId);
    }



}
