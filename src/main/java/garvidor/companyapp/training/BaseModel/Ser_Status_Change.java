/*
 * Empty response type for status-change calls such as logout.
 */
package garvidor.companyapp.training.BaseModel;

public class Ser_Status_Change {
}
