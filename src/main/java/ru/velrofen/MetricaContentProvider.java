/*
 * Exposes the Yandex Metrica library's content provider under the app's own package.
 */
package ru.velrofen;

public class MetricaContentProvider extends com.yandex.metrica.MetricaContentProvider {

}
